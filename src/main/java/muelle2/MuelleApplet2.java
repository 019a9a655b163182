/*
 * Builds the applet's AWT interface: a read-only data list and graph button on the left, the
 * drawing canvas in the centre, and the Nuevo, Empieza and stopwatch controls below, all sharing
 * one Accion listener. Each handler changes which buttons are enabled and forwards to the canvas,
 * so the enabled states set the order of use: Nuevo, hang a weight on the canvas, Empieza, then
 * start and stop timing. Stopping the timer adds a row here through setDatos, and after more than
 * two rows the graph button is enabled. A Hilo thread created with this applet is started at the
 * end of setup and receives numeric messages from the handlers.
 */
package muelle2;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;

public class MuelleApplet2 extends Applet {

  // def subventana izquierda
  Panel Panel1 = new Panel();
  TextArea taDatos = new TextArea();
  Panel Panel2 = new Panel();
  Button btnGrafica = new Button();

  // def subventana inferior
  Panel Panel3 = new Panel();
  Panel Panel4 = new Panel();
  Panel Panel5 = new Panel();// botón Empieza y cronómetro
  Label label2 = new Label();
  Button btnCrono = new Button();
  Button btnNuevo = new Button();

  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  MiCanvas canvas;
  Hilo hilo;
  /**
   * True between starting and stopping the stopwatch; it decides which branch
   * btnCrono_actionPerformed takes and is reset by Nuevo and Empieza.
   */
  boolean bCrono=false;
  int nDatos=0;
  /**
   * Package-visible so that MiCanvas can enable it when a weight is hooked onto the spring.
   */
  Button btnEmpieza = new Button();
  //--------------------------------------------------------------
  public void init() {
    // A missing or non-numeric WIDTH or HEIGHT parameter makes parseInt throw, and the exception
    // is only printed, which leaves the applet partly built.
    try  {  jbInit();  }
    catch (Exception e)
      { e.printStackTrace(); }
  }
  //--------------------------------------------------------------
  private void jbInit() throws Exception {
    // Toma las dimensiones que están en sus parámetros del html
    int ancho = Integer.parseInt(getParameter("WIDTH"));
    int alto = Integer.parseInt(getParameter("HEIGHT"));
    setSize(new Dimension(ancho, alto));

    // The canvas keeps this applet as its parent to reach hilo, btnEmpieza and setDatos.
    canvas=new MiCanvas(this);  // crea objeto de clase MiCanvas en canvas
    hilo=new Hilo(this);        // crea objeto de clase Hilo en hilo
    //------------------------------------------------------------
    Panel1.setBackground(Color.lightGray);
    Panel1.setLayout(borderLayout2);
    taDatos.setRows(10);
    taDatos.setColumns(5);
    Panel2.setBackground(Color.gray);
    Panel2.setLayout(flowLayout3);
    Accion accion = new Accion(this);   // oyente común de los botones
    btnGrafica.addActionListener(accion);// gráfica
    btnCrono.addActionListener(accion);//cronómetro
    btnEmpieza.addActionListener(accion);//empieza movimiento
    btnNuevo.addActionListener(accion);//comienzo de otra serie de datos
    btnGrafica.setLabel("Gráfica");
    Panel3.setBackground(Color.lightGray);
    Panel3.setLayout(borderLayout1);
    Panel5.setLayout(flowLayout2);
    Panel4.setLayout(flowLayout1);
    label2.setText("Cronómetro");
    btnCrono.setLabel("En marcha");
    flowLayout1.setVgap(1);
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    flowLayout2.setVgap(1);
    flowLayout3.setHgap(15);
    flowLayout3.setVgap(10);
    btnEmpieza.setLabel("Empieza");
    btnNuevo.setLabel("Nuevo");
    setLayout(borderLayout3);

    add(Panel1, "West");
    add(canvas, "Center");
    Panel1.add(taDatos, "Center");
    Panel1.add(Panel2, "South");
    Panel2.add(btnGrafica, null);
    add(Panel3, "South");
    Panel3.add(Panel4, "Center");
    Panel4.add(btnNuevo, null);
    Panel5.add(btnEmpieza, null);
    Panel3.add(Panel5, "East");
    Panel5.add(label2, null);
    Panel5.add(btnCrono, null);
    //------------------------------------------------------------

    // En principio gráfica, empieza y cronómetro no pueden estar habilitados
    btnGrafica.setEnabled(false);
    // MiCanvas.mouseReleased enables Empieza once a weight is hooked, so nPesas is at least 1 in
    // the frequency sqrt(k/(0.05*nPesas)).
    btnEmpieza.setEnabled(false);
    btnCrono.setEnabled(false);
    taDatos.setEditable(false);

    // en marcha el Thread
    hilo.start();
  }
 //------------------------------------------------------------
  public String getAppletInfo(){//información
    return "(C) Autor Ejemplo. Universidad Ejemplo (Ejemplolandia)";
  }
 //------------------------------------------------------------
  void btnCrono_actionPerformed(ActionEvent e){ //empieza o para medida del tiempo

    if(!bCrono){
      btnCrono.setLabel("  Parar  ")    ;
      bCrono=true;
      canvas.setCronoMarcha();
    }else{
      btnCrono.setLabel("En marcha");
      // setCronoPara stores the measurement and calls back setDatos. The button is then disabled,
      // so each Empieza yields at most one measurement.
      canvas.setCronoPara();
      bCrono=false;
      btnCrono.setEnabled(false);
    }
  }
 //------------------------------------------------------------
  void setDatos(double masa, double periodo){// inserta datos en textArea

    // Both values are rounded to two decimals. For example, a mass of 0.15 kg gives "0.15", and a
    // stopwatch time of 7.268 s gives "7.27".
    String abscisa= String.valueOf( (double) (Math.round( masa *100))/100);
    String ordenada= String.valueOf( (double) (Math.round( periodo*100))/100);
    taDatos.append( abscisa + ", " + ordenada + "\n");
    nDatos++;
    // The third row makes nDatos 3, and the graph button is enabled.
    if( nDatos > 2 ) btnGrafica.setEnabled(true);
  }
 //------------------------------------------------------------
  void btnGrafica_actionPerformed(ActionEvent e){// gráfica

     // The canvas draws the graph on its next update only, then goes back to the spring.
     canvas.setGrafica();


  }
  //------------------------------------------------------------
  void btnNuevo_actionPerformed(ActionEvent e){// Otra tanda de datos

    // Sends message 0, the same one setCronoPara sends to stop the vibration, before the canvas is
    // reset.
    hilo.putMsg( 0);
    nDatos=0;
    btnGrafica.setEnabled(false);
    btnEmpieza.setEnabled(false);// hasta que se cuelgue una pesa
    btnCrono.setEnabled(false);
    taDatos.setText(""); //borra contenido de taDatos
    bCrono=false;
    btnCrono.setLabel("En marcha");
    // Clears the hung weights and measurements and picks a new random spring constant between 4
    // and 8 N/m.
    canvas.setNuevo();
  }
  //------------------------------------------------------------
  void btnEmpieza_actionPerformed(ActionEvent e){// comienzan las oscilaciones
    // Sets the release point, t and the angular frequency before message 2 is posted.
    canvas.setEmpieza();
    btnCrono.setEnabled(true);
    bCrono=false;
    btnCrono.setLabel("En marcha");
    hilo.putMsg( 2);
  }
}
