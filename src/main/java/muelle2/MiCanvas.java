package muelle2;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;

//-------------------------------------------------------
public class MiCanvas extends Canvas
  implements MouseListener, MouseMotionListener{

  MuelleApplet2 parent;
  int wAncho, wAlto; // ancho y alto en pixels de la ventana

// variables relacionadas con el dibujo del dispositivo
  int cAlto; // altura de carácter
  int cAncho; // anchura de carácter
  int orgX,orgY;// coordenadas del origen de la regla calibrada en cm

  double escala;// factor de conversión de cm a pixels
  final double unPeso=0.05*9.8;//unidad de peso en N
  double dx=0; // desplazamiento en cm del gancho del muelle
  double cteMuelle; // constante recuperadora del muelle en N/m
  int xMuelle[]=new int[23];// abscisa en pixels de los extremos de
                // las espiras del muelle
  int yMuelle[]=new int[23]; // ordenada en pixels de los extremos de
                // las espiras del muelle
  int yExtremo; // última ordenada en pixels

// variables relacionadas con el desplazamiento con el ratón del
// rectángulo "pesa"
  boolean bArrastrar=false; // flag que indica si se arrastra el rectángulo

//variables relacionadas con las pesas colgadas que pueden ser hasta 10
  final int NPESAS=10; //  número máximo de pesas que se pueden colgar
  Rectangle rColgadas[]=new Rectangle[NPESAS];//pesas colgadas una debajo de otra
  Rectangle rectPesa= new Rectangle();//pesa para arrastrar con el ratón
  Rectangle rectEnganche= new Rectangle();// región colisionable
  int nPesas=0;// número de pesas colgadas

// variables relacionadas con las medidas y la gráfica
  int nMedidas=0;// número de medidas
  boolean bNuevo=false;
  double x[]=new double[NPESAS], y[]=new double[NPESAS];
  boolean bGrafica; // si true se dibujará gráfica en lugar del dispositivo

// variables relacionadas con la simulación del movimiento
  double frecAngular; // frecuencia angular de las oscilaciones
  double dx0; // posición de equilibrio
  final double amplitud=10; // amplitud de las oscilaciones
  double t; // tiempo acumulado desde el inicio de las oscilaciones
  final double dt=0.02; // intervalo de tiempo de 20 mseg para el hilo
  double tiempo; // tiempo necesario para medir unas oscilaciones
  boolean bCrono=false; // true si esta en marcha el cronómetro

// variables relacionadas con la doble imagen (buffer y backbuffer)
  Image imag;
  Graphics gBuffer;
  Dimension dim;


 //------------------------------------------------------------
  public MiCanvas(MuelleApplet2 p){
    parent=p;
    setBackground(Color.white);
    addMouseListener(this);
    addMouseMotionListener(this);

    // Every slot is filled up front, so dispositivo and mouseReleased can move the rectangles
    // without null checks.
    for(int i=0;i<NPESAS;i++)
      rColgadas[i]=new Rectangle();
  }
  //------------------------------------------------------------
  void origenEscalas(Graphics g){// calcula origen y escala

    wAncho= getSize().width;
    wAlto= getSize().height;

    cAlto=g.getFontMetrics().getHeight();
    cAncho= g.getFontMetrics().stringWidth("0");

    // The integer division runs before the cast. For example, wAlto 401 gives 300/100 = 3.0 pixels
    // per cm.
    escala= (double) ((3*wAlto/4))/100; // 100 cm ocupan
                // 3/4 del alto de la ventana

    orgX=10*cAncho;// a la izquierda estará la regla, deja espacio
    // The 0 cm mark sits a quarter of the way down, so 100 cm fills the lower three quarters.
    orgY=(wAlto)/4;// deja espacio arriba para el muelle
  }
  //-----------------------------------------------------------------
  void setNuevo(){ // inicializa el programa

    nPesas=0;
    nMedidas=0;

    // Random constant from 4.0 to 8.0 N/m with one decimal. For example, random 0.37 gives 5.48;
    // ×10 is 54.8, rounded to 55, so k = 5.5.
    cteMuelle=(double) (Math.round( (10 * (4 + 4* Math.random())) ))/10;

    dx=0;// sin desplazamiento (x=0)
    rectPesa.setBounds(orgX+5*cAlto, orgY, 2*cAlto,cAncho);
    rectEnganche.setBounds(orgX-cAncho/2, orgY, cAncho,cAncho);
    // Until setNuevo has run, dispositivo draws neither the free weight nor the hung ones.
    // setNuevo uses orgX, cAlto and cAncho, which are set by paint.
    bNuevo=true;
    t=0;
    tiempo=0;
    bCrono=false;
    repaint();
  }
  //------------------------------------------------------------
  void setEmpieza(){ // inicia las oscilaciones al soltar la pesa

    dx0=dx; // el punto de donde se ha soltado el muelle es dx0
    t=0; // inicializa el tiempo
    // frecuencia angular omega
    frecAngular=Math.sqrt(cteMuelle/(0.05 * nPesas ));
    tiempo=0; // inicializa el cronómetro
    bCrono=false;
    repaint();
  }
 //------------------------------------------------------------
  void setGrafica(){ // dibuja la gráfica en lugar del dispositivo

    bGrafica=true;
    repaint();
  }
  //------------------------------------------------------------
  void setCronoMarcha(){// pone en marcha el cronómetro

    tiempo=0;

    bCrono=true;
  }
  //------------------------------------------------------------
  void setCronoPara(){// cuando se para el cronómetro guarda la medida

    bCrono=false;
    parent.hilo.putMsg(0);//para la vibración
    // Puts the spring back at the release point and repaints, so it is drawn at rest once the
    // vibration has been stopped.
    dx=dx0;
    repaint();
    parent.setDatos(nPesas * 0.05, tiempo);
    if(nMedidas==x.length){// las medidas no tienen límite: se amplían los arrays
      x=Arrays.copyOf(x, 2*nMedidas);
      y=Arrays.copyOf(y, 2*nMedidas);
    }
    // periodo = tiempo/5, luego P^2/(4pi^2) = tiempo^2/(100 pi^2)
    y[nMedidas]= tiempo * tiempo/(100*Math.PI*Math.PI);
    x[nMedidas]=nPesas * 0.05;
    nMedidas++;
  }
  //------------------------------------------------------------
  void dispositivo(Graphics g){// dibuja el conjunto general

    dibujaMuelle(g);
    regla(g);
    if(bNuevo){
      // The free weight is hidden once NPESAS weights hang.
      if(nPesas < NPESAS){
        pesa( g, rectPesa);// dibuja la pesa
        g.setColor(Color.black);
        g.drawString("50 g", orgX+9*cAlto,orgY+cAncho);
      }
      for(int i=0; i<nPesas; i++){
        // Hung weights stack from just below the hook, 2.5·cAncho apart, the same spacing used in
        // mouseReleased.
        rColgadas[i].setLocation(orgX- cAlto,
                                 yExtremo+cAncho + i*(2*cAncho +cAncho/2));
        pesa( g, rColgadas[i] );
      }
    }

    g.setColor(Color.black);// dibuja el marcador del cronómetro
    Font oldFont=g.getFont();
    Font fuente=new Font("Times", Font.BOLD, 14);
    g.setFont(fuente);
    // Forces two decimals. 3.5 gives "3.5", whose part from the dot is ".5" of length 2, so a 0 is
    // appended to give "3.50".
    String numero=String.valueOf( (double) (Math.round(tiempo * 100)) / 100);
    if(numero.substring(numero.indexOf(".")).length()==2)
       numero+="0";
    String texto="Cronómetro: " + numero;
    g.drawString(texto, orgX + 3*cAlto, g.getFontMetrics().getHeight() + cAlto/2);
    g.setFont(oldFont);
  }
  //------------------------------------------------------------
  void pesa(Graphics g, Rectangle rect){// dibuja una pesa según rectángulo "rect"

    g.setColor(Color.black);
    g.fillRect(rect.x, rect.y, rect.width, rect.height);
    g.setColor(Color.blue);
    g.drawArc( rect.x +  rect.width/2 - cAncho/2, rect.y-cAncho,//(x,y)esquina sup izda
               cAncho, cAncho,// width y height
               270,270);
    g.setColor(Color.red);
    g.drawOval( rect.x + rect.width /2 - cAncho/2, rect.y + rect.height,
                cAncho, cAncho);
  }
  //------------------------------------------------------------
  void dibujaMuelle(Graphics g){// dibuja el muelle como una línea quebrada

    g.setColor(Color.blue);

    // se rellena el array de ordenadas
    yExtremo=orgY+(int)(escala*dx);// última ordenada
    // Splits the span from cAlto to yExtremo into 20 units. Points 1 to 20 are one unit apart, and
    // the end points are half a unit from them: 19 + ½ + ½ = 20.
    double unidad= (double) (yExtremo - cAlto)/20;
    yMuelle[0]=cAlto; // primera ordenada
    // abscisas
    xMuelle[0]=orgX;
    // The coil half-width 3·cAncho narrows as the spring stretches, by one cAncho per 100 cm of
    // dx. Odd points go left and even points go right.
    xMuelle[1]=xMuelle[0] - (3*cAncho - (int) (cAncho*dx/100) );
    yMuelle[1]=yMuelle[0]+ (int) (unidad/2);
    for(int i=2; i<21; i++){
      yMuelle[i]= yMuelle[1] + (int) ( (i-1) * unidad );
      int sgn=-1;
      if( (i%2) == 0) sgn=1;
      xMuelle[i]=xMuelle[0] + sgn * (3 * cAncho - (int) ( cAncho * dx/100) );
    }
    xMuelle[21]=xMuelle[0];
    yMuelle[21]=yMuelle[20] + (int) (unidad/2);
    xMuelle[22]=xMuelle[0];
    yMuelle[22]= yExtremo;// última ordenada

    g.drawPolyline(xMuelle, yMuelle, 23);
    g.setColor(Color.red);

    g.drawOval(xMuelle[0] - cAncho/2, yExtremo - cAncho/2,
               cAncho, cAncho);// gancho
    // Runs from the ruler's right edge at 6·cAncho to the spring, so the stretch can be read on
    // the scale.
    g.drawLine(6*cAncho + cAncho/2, yExtremo, orgX, yExtremo);// línea horizontal
                // que atraviesa al muelle y llega a la regla
    g.setColor(Color.gray);    g.fillRect(xMuelle[0]- 2*cAncho, 0, 4*cAncho, cAlto);// soporte
  }
 //------------------------------------------------------------
  void regla(Graphics g){// dibuja la regla graduada en cm
    g.setColor(Color.yellow);
    g.fillRect( cAncho, orgY - cAlto, 5*cAncho, wAlto - orgY + cAlto);
    g.setColor(Color.black);
    g.drawString("cm",cAncho, wAlto-2);
    // ahora graduaciones
    for( int i=0; i<=100; i+=10){// barras indicadoras cada 10 cm
      int y=orgY + (int) (i * escala );
      g.drawLine( 6*cAncho, y, 5*cAncho, y);
      String texto= String.valueOf(i);
      // The 100 cm mark gets its tick but no label and no 2 cm ticks below it.
      if (i==100) break;
      g.drawString(texto, 5*cAncho - g.getFontMetrics().stringWidth(texto),
                   y+cAlto/4 );
      for(int j=2; j<10; j+=2){//barras secundarias cada 2 cm
        y= orgY + (int)( (i + j ) * escala);
        g.drawLine( 6*cAncho, y, 6*cAncho - cAncho/2, y);
      }
    }
    g.setColor(Color.black);
    g.drawString("medir el tiempo", wAncho-15*cAncho, cAlto);
    g.drawString("de 5 oscilaciones", wAncho-15*cAncho, 2*cAlto);
  }
  //------------------------------------------------------------
  void mover(){// es invocado por hilo y lanza "repaint"

    // tiempo grows by dt on every call, so the stopwatch shows simulated time; it matches real
    // seconds only if hilo calls mover every 20 ms.
    if(bCrono) tiempo+=dt;
    // oscilación sinusoidal alrededor de dx0
    dx= dx0 + amplitud *
                Math.sin(frecAngular * t  + Math.PI/2);
    // t advances after dx is computed, so the first step uses t=0. Since sin(π/2)=1, the weight
    // starts amplitud (10 cm) below dx0, at rest at its lowest point.
    t+=dt;
    repaint();
  }
  //------------------------------------------------------------
  public void paint(Graphics g){

    // Origin and scale are recomputed from the current size and font. update never calls this, so
    // it draws with the values from the last paint.
    origenEscalas(g);//esta función necesita el Graphics g
    dispositivo(g);

  }
 //------------------------------------------------------------
  public void update(Graphics g){// Aquí está implementado el doble buffer

    Dimension d=getSize();
    // gBuffer is null on the first call, so dim is not read then. The buffer is rebuilt whenever
    // the canvas size changes.
    if( (gBuffer==null) || (d.width!=dim.width) || (d.height!=dim.height) ){
      dim=d;
      imag=createImage(d.width, d.height);
      gBuffer=imag.getGraphics();
    }

    gBuffer.setColor(getBackground());
    gBuffer.fillRect(0,0, d.width, d.height);

    // The graph is shown for one frame only. Once the flag is cleared, the next repaint (from
    // mover or a drag, for example) draws the device again.
    if(bGrafica){
      grafica(gBuffer);
      bGrafica=false;//se usa una vez
    }else
      dispositivo(gBuffer);

    g.drawImage(imag, 0,0, null);//no parpadea
  }
  //------------------------------------------------------------
  public void mousePressed(  MouseEvent ev) {
    // Dragging starts only on a press inside the free weight, and never once NPESAS weights hang,
    // since it is then no longer drawn.
    if( nPesas < NPESAS && rectPesa.contains( ev.getX(), ev.getY() ))
      bArrastrar=true;
  }
  //------------------------------------------------------------
  public void mouseReleased( MouseEvent ev) {

    if(bArrastrar){
      bArrastrar=false;
      // Same spot as the blue hook drawn by pesa: a cAncho square centred just above the weight.
      Rectangle gancho= new Rectangle(
        rectPesa.x + rectPesa.width/2 - cAncho/2, rectPesa.y - cAncho,
        cAncho,cAncho);
      if(rectEnganche.intersects( gancho)){
        nPesas++;
        parent.btnEmpieza.setEnabled(true);
        // Sends the free weight back to its start beside the ruler for the next drag.
        rectPesa.setBounds(orgX+5*cAlto, orgY, 2*cAlto,cAncho);
        // Hooke's law in cm, with unPeso = 0.05 kg × 9.8 N/kg per weight. For example, k = 4.9 N/m
        // with one weight gives 0.49×100/4.9 = 10 cm.
        dx=nPesas * unPeso *100/cteMuelle;
        yExtremo= orgY + (int) (dx * escala);
        for(int i=0; i<nPesas; i++){
          rColgadas[i].setBounds( orgX- cAlto,
            yExtremo+cAncho + i*(2*cAncho +cAncho/2),
            rectPesa.width,rectPesa.height);
        }
        // The hook target moves below the last hung weight, so the next weight has to be dropped
        // on the bottom of the stack.
        rectEnganche.setLocation(orgX-cAncho/2,
                yExtremo + nPesas*(2*cAncho + cAncho/2));
      }
      repaint();
    }
  }
  //------------------------------------------------------------
  public void mouseDragged( MouseEvent ev){

    if(bArrastrar){
      rectPesa.setLocation( ev.getX(), ev.getY());
      repaint();
    }
  }
  //------------------------------------------------------------
  public void mouseClicked(  MouseEvent ev){  }
  public void mouseEntered(  MouseEvent ev){  }
  public void mouseExited(   MouseEvent ev){  }
  public void mouseMoved(    MouseEvent ev){  }
  //------------------------------------------------------------
  void grafica(Graphics g){ // dibuja la gráfica de las medidas

    int orgXX=5*cAncho;
    int orgYY=wAlto-2*cAlto;
    double escalaX=(double) (wAncho-orgXX-3*cAncho)/10;// 10 divisiones
    double escalaY=(double) (wAlto-3*cAlto)/125;// 125 unidades
    g.setColor(Color.black);
    g.drawLine(orgXX-cAncho, orgYY, wAncho, orgYY);//eje abscisas
    g.drawString("m*0.05 kg", wAncho-6*cAncho, orgYY);
    for(int i=0; i<=10; i++){//graduación del eje x
      int x=orgXX + (int) (i*escalaX);
      g.drawLine(x, orgYY+cAncho/2, x, orgYY-cAncho/2);
      String str=String.valueOf(i);
      g.drawString(str, x - g.getFontMetrics().stringWidth(str)/2, orgYY+cAlto);
    }
    g.drawLine(orgXX, 0, orgXX, wAlto-cAlto);//eje ordenadas
    g.drawString("P2/(4pi2)*1e-3", orgXX+cAncho, cAlto);
   // múltiplo de 10
    for(int i=0; i<125; i+=10){//graduación del eje y
      int y=orgYY-(int) (i*escalaY);
      g.drawLine(orgXX+cAncho/2, y, orgXX-cAncho/2, y);
      String str=String.valueOf(i);
      g.drawString(str, orgXX
                        - g.getFontMetrics().stringWidth(str)
                        - cAncho/2,
                   y + cAlto/2);
    }
    // en rojo los puntos
    g.setColor(Color.red);
    for(int i=0; i<nMedidas; i++){
      // Dividing by 0.05 turns the mass back into a weight count, one x division each.
      int x1=orgXX + (int) (x[i]*escalaX/0.05) ;//x quedará m*0.05kg,x[]=m*0.05
      int y1=orgYY - (int) (y[i]*escalaY*1000);// y[]=P2/(4pi2)
      g.fillOval(x1-2,y1-2,4,4);
    }
    // dibuja la recta teórica que parte del origen
    int x1=orgXX;
    int y1=orgYY;
    int x2=orgXX + (int)(10*escalaX);
    // Theoretical y = m/k at 10 weights (0.5 kg), scaled by 1000 like the points. For example, k =
    // 5 gives 0.1, which is 100 units.
    int y2=orgYY - (int) (0.5/cteMuelle *escalaY*1000);
    g.setColor(Color.blue);
    g.drawLine(x1,y1,x2,y2);
    g.setColor(Color.black);
    // Rounded to three decimals; the line's slope is 1/k because y = m/k.
    String texto=String.valueOf((double)Math.round(1000*cteMuelle)/1000);// 3 decimales
    g.drawString  ( "pendiente: 1/" + texto,
                      wAncho/2 , cAlto);// pend=1/cte.del.muelle
  }
}
//-------------------------------------------------------
