/*
 * Tests open a MuelleApplet2 through VisorApplet in a 600 by 450 frame and drive it as a user
 * would. Button presses and mouse drags are sent as synthetic events on the AWT event thread, and
 * results are read back from public fields of the applet and its canvas. Conditions that the
 * animation thread changes are polled by espera until they hold or five seconds pass. Pixels are
 * read from the canvas's off-screen image. Each test gets a fresh applet and window, and the
 * window is disposed afterwards.
 */
package muelle2;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Un test por cada tarea del applet, abierto como lo abre el visor de stubs/
class MuelleApplet2Test {
  MuelleApplet2 applet;
  MiCanvas canvas;
  Frame ventana;

  @BeforeEach
  void abre() throws Exception {
    applet=new MuelleApplet2();
    ventana=VisorApplet.abre(applet, "600", "450");
    canvas=applet.canvas;
    espera(() -> canvas.cAncho > 0, "el canvas se pinta"); // setNuevo usa lo que calcula paint
  }

  @AfterEach
  void cierra(){ ventana.dispose(); }
  //------------------------------------------------------------
  void espera(BooleanSupplier condicion, String que) throws Exception {
    // The condition is checked before each 5 ms sleep, so one that already holds returns at once;
    // after 5000 ms the assertion fails with the message que.
    for(long fin=System.currentTimeMillis() + 5000; !condicion.getAsBoolean(); Thread.sleep(5))
      assertTrue(System.currentTimeMillis() < fin, que);
  }

  void pulsa(Button boton) throws Exception {
    // Checking first makes a disabled button fail with its own label instead of a later, less
    // clear state assertion.
    assertTrue(boton.isEnabled(), boton.getLabel());
    // invokeAndWait returns only after the listener has run on the event thread, so the handler's
    // changes are visible to the next assertion.
    EventQueue.invokeAndWait(() -> boton.dispatchEvent(
      new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, boton.getLabel())));
  }

  void raton(int id, int x, int y) throws Exception {
    // Dispatched the same way as pulsa, with button 1 held and a click count of 1.
    EventQueue.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, id,
      System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
  }

  void arrastra(int x, int y) throws Exception {// pesa libre hasta (x,y)
    Rectangle r=canvas.rectPesa;
    // The press goes to the centre of rectPesa so that it hits the free weight.
    raton(MouseEvent.MOUSE_PRESSED, r.x + r.width/2, r.y + r.height/2);
    raton(MouseEvent.MOUSE_DRAGGED, x, y);
    raton(MouseEvent.MOUSE_RELEASED, x, y);
  }

  void cuelga() throws Exception { sueltaEn(canvas.rectEnganche); }

  void sueltaEn(Rectangle e) throws Exception {// suelta la pesa con su gancho sobre e
    // The release point is centred on e.x + cAncho/2 and lies cAncho below e.y.
    arrastra(e.x + canvas.cAncho/2 - canvas.rectPesa.width/2, e.y + canvas.cAncho);
  }

  void mide() throws Exception {
    // The first Crono press starts timing and the second stops it and records a measurement. That
    // leaves Crono disabled, so each mide must press Empieza again.
    pulsa(applet.btnEmpieza);
    pulsa(applet.btnCrono);
    pulsa(applet.btnCrono);
  }

  void tresMedidas() throws Exception {// con una pesa, hasta habilitar Gráfica
    pulsa(applet.btnNuevo);
    cuelga();
    // As the cronometro test shows, Gráfica becomes enabled at the third measurement.
    for(int i=0; i<3; i++) mide();
  }

  void sigueEn(double dx) throws Exception {// el muelle ya no se mueve
    // 100 ms covers several 20 ms mover calls, so a still-moving spring would have changed dx; the
    // doubles are compared exactly.
    Thread.sleep(100);
    assertEquals(dx, canvas.dx);
  }
  //------------------------------------------------------------
  @Test
  void arranque(){
    assertEquals(600, applet.getWidth());
    assertEquals(450, applet.getHeight());
    assertTrue(canvas.getWidth() > 0 && canvas.getHeight() > 0);
    assertFalse(applet.btnGrafica.isEnabled());
    assertFalse(applet.btnEmpieza.isEnabled());
    assertFalse(applet.btnCrono.isEnabled());
    assertFalse(applet.taDatos.isEditable());
    assertTrue(applet.hilo.isAlive());
  }

  @Test
  void nuevo() throws Exception {
    tresMedidas();
    pulsa(applet.btnEmpieza);
    pulsa(applet.btnCrono);
    espera(() -> canvas.dx != canvas.dx0, "oscila");

    pulsa(applet.btnNuevo);
    double k=canvas.cteMuelle;
    assertTrue(k >= 4 && k <= 8, "k=" + k);
    // k*10 within 1e-9 of an integer means k has a single decimal, for example 5.3.
    assertEquals(Math.round(k*10), k*10, 1e-9);
    assertEquals(0, canvas.nPesas);
    assertEquals(0, canvas.nMedidas);
    assertEquals("", applet.taDatos.getText());
    assertFalse(applet.btnGrafica.isEnabled());
    assertFalse(applet.btnEmpieza.isEnabled()); // sin pesas no hay oscilación que medir
    assertFalse(applet.btnCrono.isEnabled());
    assertEquals("En marcha", applet.btnCrono.getLabel());
    sigueEn(0);
  }

  @Test
  void pesas() throws Exception {
    pulsa(applet.btnNuevo);
    Rectangle gancho=new Rectangle(canvas.rectEnganche);
    cuelga();
    assertEquals(1, canvas.nPesas);
    // Each weight adds 0.49*100/k to dx; with k=5 that is 9.8.
    assertEquals(0.49*100/canvas.cteMuelle, canvas.dx, 1e-9);
    assertTrue(applet.btnEmpieza.isEnabled());

    // la siguiente va debajo de la última, no en el gancho del muelle
    sueltaEn(gancho);
    assertEquals(1, canvas.nPesas);
    cuelga();
    assertEquals(2, canvas.nPesas);
    assertEquals(2*0.49*100/canvas.cteMuelle, canvas.dx, 1e-9);

    while(canvas.nPesas < 10) cuelga();
    // An eleventh weight is refused and the count stays at 10.
    cuelga();
    assertEquals(10, canvas.nPesas);
  }

  @Test
  void empieza() throws Exception {
    pulsa(applet.btnNuevo);
    cuelga();
    pulsa(applet.btnEmpieza);
    double dx0=canvas.dx0;
    espera(() -> canvas.dx != dx0, "deja dx0");
    double dx=canvas.dx;
    espera(() -> canvas.dx != dx, "sigue moviéndose");
    // The oscillation stays within 10 of the rest position dx0.
    assertTrue(Math.abs(canvas.dx - dx0) <= 10 + 1e-9);
    assertTrue(applet.btnCrono.isEnabled());
  }

  @Test
  void cronometro() throws Exception {
    pulsa(applet.btnNuevo);
    cuelga();
    pulsa(applet.btnEmpieza);
    pulsa(applet.btnCrono);
    assertEquals("  Parar  ", applet.btnCrono.getLabel());
    espera(() -> canvas.tiempo > 0.1, "el cronómetro corre");

    pulsa(applet.btnCrono);
    double tiempo=canvas.tiempo;
    assertEquals("0.05, " + Math.round(tiempo*100)/100.0 + "\n", applet.taDatos.getText());
    assertEquals(0.05, canvas.x[0], 1e-9);
    // With t=1.0 this gives y = 1/(100π²), about 0.001013.
    assertEquals(tiempo*tiempo/(100*Math.PI*Math.PI), canvas.y[0], 1e-9);
    assertFalse(applet.btnCrono.isEnabled());
    assertEquals("En marcha", applet.btnCrono.getLabel());
    sigueEn(canvas.dx0);
    assertEquals(tiempo, canvas.tiempo);
    // The pixel just right of the centre of column 6*cAncho, at the resting height, must turn red
    // once redrawn.
    int yReposo=canvas.orgY + (int) (canvas.escala*canvas.dx0); // línea roja del gancho en reposo
    espera(() -> pixel(6*canvas.cAncho + canvas.cAncho/2 + 1, yReposo) == Color.red.getRGB(),
           "dibujado en reposo");

    mide();
    assertFalse(applet.btnGrafica.isEnabled());
    mide();
    assertTrue(applet.btnGrafica.isEnabled());

    while(canvas.nMedidas < 11) mide(); // más medidas que pesas
    // Only one weight is hung, so even the eleventh measurement has x = 0.05.
    assertEquals(0.05, canvas.x[10], 1e-9);
    assertEquals(11, applet.taDatos.getText().split("\n").length);
  }

  @Test
  void grafica() throws Exception {
    tresMedidas();
    pulsa(applet.btnGrafica);
    espera(() -> !canvas.bGrafica, "se dibuja la gráfica");
    // en la imagen del doble buffer: punto rojo de la primera medida y extremo de la recta azul
    int cAncho=canvas.cAncho, cAlto=canvas.cAlto;
    // The x axis fits 10 steps of 0.05 and the y axis 125 units of y*1000, in the space left after
    // the margins.
    double escalaX=(canvas.wAncho - 8*cAncho)/10.0, escalaY=(canvas.wAlto - 3*cAlto)/125.0;
    int orgYY=canvas.wAlto - 2*cAlto;
    assertEquals(Color.red.getRGB(), pixel(5*cAncho + (int) (canvas.x[0]*escalaX/0.05),
                                           orgYY - (int) (canvas.y[0]*escalaY*1000)));
    // The blue line ends at the tenth step (x = 0.5), at height 0.5/k.
    assertEquals(Color.blue.getRGB(), pixel(5*cAncho + (int) (10*escalaX),
                                            orgYY - (int) (0.5/canvas.cteMuelle*escalaY*1000)));
    int yRegla=canvas.orgY + 5;
    // While the graph is shown, the ruler's yellow is gone from the image.
    assertNotEquals(Color.yellow.getRGB(), pixel(2*cAncho, yRegla));

    canvas.repaint(); // la siguiente vuelve a dibujar el dispositivo
    espera(() -> pixel(2*cAncho, yRegla) == Color.yellow.getRGB(), "vuelve la regla");
  }

  int pixel(int x, int y){
    int[] rgb=new int[1];
    try{
      // The read runs on the event thread so it does not overlap painting into imag.
      EventQueue.invokeAndWait(() -> rgb[0]=((BufferedImage) canvas.imag).getRGB(x, y));
    }catch(Exception e){ throw new AssertionError(e); }
    return rgb[0];
  }
}
