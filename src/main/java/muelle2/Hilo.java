package muelle2;

//-------------------------------------------------------
class Hilo extends Thread{// mueve el muelle mientras oscila
  MuelleApplet2 applet;
  int msg=0; // 2: llama a mover cada 20 mseg; 0: parado

  public Hilo(MuelleApplet2 applet){
    this.applet=applet;
    // Daemon, so this endless loop does not keep the JVM running once the window is gone.
    setDaemon(true);
  }
  //------------------------------------------------------------
  // Espera a que termine un mover en curso, así que al volver ya no
  // se llama a mover hasta el próximo putMsg(2)
  synchronized void putMsg(int msg){
    this.msg=msg;
    notify();
  }
  //------------------------------------------------------------
  public void run(){
    try{
      while(true){
        synchronized(this){
          while(msg==0) wait(); // parado: espera sin gastar
          applet.canvas.mover();
        }
        // Sleeping outside the lock lets putMsg take it between two moves instead of waiting
        // behind the pause.
        sleep(20); // intervalo dt de MiCanvas
      }
    }catch(InterruptedException e){ }
  }
}
//-------------------------------------------------------
