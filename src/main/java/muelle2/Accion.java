/*
 * Routes each button press of the applet to its handler by comparing the event's action command,
 * which for these AWT buttons is their label because none sets a command.
 */
package muelle2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------
class Accion implements ActionListener{
  MuelleApplet2 applet;

  public Accion(MuelleApplet2 applet){
    this.applet=applet;
  }

  public void actionPerformed(ActionEvent e){
    String titulo = e.getActionCommand();

    // The stopwatch button's label switches between "En marcha" and "  Parar  ", so it matches
    // none of these and falls to the last branch, as would any other command.
    if(titulo.equals( "Empieza"))
      applet.btnEmpieza_actionPerformed(e);
    else if(titulo.equals( "Nuevo"))
      applet.btnNuevo_actionPerformed(e);
    else if(titulo.equals( "Gráfica"))
      applet.btnGrafica_actionPerformed(e);
    else
      applet.btnCrono_actionPerformed(e);
  }
}
//-------------------------------------------------------
