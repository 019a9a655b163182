// Stand-in del visor de applets (appletviewer o el plug-in de Java del navegador), que no existe
// en Java 17: da al applet los parámetros WIDTH y HEIGHT, llama a init, lo muestra en un Frame y
// llama a start; al cerrar la ventana llama a stop y destroy y termina.
package muelle2;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

public class VisorApplet implements AppletStub {
  Applet applet;
  String ancho, alto; // width y height de la etiqueta applet
  boolean activo=false;

  VisorApplet(Applet applet, String ancho, String alto){
    this.applet=applet;
    this.ancho=ancho;
    this.alto=alto;
  }
  //------------------------------------------------------------
  public static void main(String[] args){// uso: [ancho alto], 600 x 450 si faltan
    if(args.length >= 2) abre(new MuelleApplet2(), args[0], args[1]);
    else abre(new MuelleApplet2(), "600", "450");
  }
  //------------------------------------------------------------
  static Frame abre(Applet applet, String ancho, String alto){// como el visor
    VisorApplet visor=new VisorApplet(applet, ancho, alto);
    applet.setStub(visor);
    applet.init();
    Frame ventana=new Frame(applet.getClass().getSimpleName());
    ventana.add(applet, "Center");
    ventana.pack();
    ventana.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        visor.activo=false;
        applet.stop();
        applet.destroy();
        ventana.dispose();
        System.exit(0);
      }
    });
    ventana.setVisible(true);
    visor.activo=true;
    applet.start();
    return ventana;
  }
  //------------------------------------------------------------
  public String getParameter(String nombre){
    if(nombre.equalsIgnoreCase("WIDTH")) return ancho;
    if(nombre.equalsIgnoreCase("HEIGHT")) return alto;
    return null;
  }
  //------------------------------------------------------------
  public void appletResize(int ancho, int alto){// el applet pide su tamaño
    applet.setPreferredSize(new Dimension(ancho, alto));
  }
  //------------------------------------------------------------
  public boolean isActive(){ return activo; }
  /**
   * These three give null in this stub, unlike the applet viewer, which supplies the page's URLs
   * and an applet context.
   */
  public URL getDocumentBase(){ return null; }
  public URL getCodeBase(){ return null; }
  public AppletContext getAppletContext(){ return null; }
}
