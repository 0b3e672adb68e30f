/*
 * Draws a spinning 3D surface over a square grid, with height equal to the magnitude of a rational
 * function built from the stored zeros and poles. newInfo or newNpoints fill the flat mesh arrays
 * through calculate. The background thread and mouse drags then rotate those arrays and the three
 * axis vectors in place. update paints them into an offscreen image, as depth-sorted filled quads,
 * sorted outlines or plain grid lines. Mesh, axis and sort buffers are shared by the event thread
 * and the spin thread; the methods that change them run under the canvas lock.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.Vector;

/**
 * The canvas is its own Runnable for the spin thread and its own mouse listener; the thread field
 * is transient, so it is not serialized.
 */
public class Hs3DCanvas extends  Canvas implements Runnable,
						    MouseListener, 
						    MouseMotionListener,
						    Serializable
{

  // List of zeroes and poles to iterate
  Vector zeros, poles; 

  // Mesh coordinates 
  double X[], Y[], Z[], mag[];

  // "Screen" coordinates in pixels (for drawing)
  int sx[], sy[];

  // Used to sort polygons by z
  double Zbuffer[];
  /**
   * Zbuffer holds one depth key per grid cell and Fbuffer the mesh index of that cell's first
   * corner; QuickSort keeps them aligned, so Fbuffer[f] names the cell whose key is Zbuffer[f].
   */
  int    Fbuffer[];

  // Axis coordinates
  double Axis[];
  
  /**
   * Field initializers run before this body, so setSize gets 600 by 600. Point (i, j) sits at
   * index j + NPOINTS*i, and the sort buffers hold one entry per cell; 20 points per side give 400
   * points and 361 cells.
   */
  public Hs3DCanvas()
    {
      // Set up the panel
      setSize (width, height);
      setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
      setBackground(Color.black);
      setForeground(Color.white);
      addMouseListener(this);
      addMouseMotionListener(this);

      // Set default values
      NPOINTS = 20;
      X = new double[NPOINTS*NPOINTS];
      Y = new double[NPOINTS*NPOINTS];
      Z = new double[NPOINTS*NPOINTS];   
      mag = new double[NPOINTS*NPOINTS];  
      sx = new int[4]; sy = new int[4];
      Zbuffer = new double[(NPOINTS-1)*(NPOINTS-1)];
      Fbuffer = new int[(NPOINTS-1)*(NPOINTS-1)];
      AXIS = true;
      WIRE = false;
      VALUE= false;
      SURF = true;
      PALETTE = 0;
    
      // Per-tick angles in radians that the spin thread adds around the X, Y and Z axes.
      xan   = 0.1;
      yan   = 0.1;
      zan   = 0.05;
      // radius sets how far a drag turns the mesh in Rotation; zoom scales mesh coordinates to
      // pixels, zoom2 the axis vectors, and cnst is the height cap and colour scale that newInfo
      // later resets.
      radius= 100;
      zoom  = 50;
      zoom2 = 250;
      cnst  = 4; 
      cnst2 = 4;

      Axis  = new double[9];
      // Axis holds three unit vectors: X in slots 0-2, Y in 3-5 and Z in 6-8. They start as the
      // identity, matching the unrotated mesh.
      Axis[8]=Axis[4]=Axis[0]=1;
      Axis[7]=Axis[6]=Axis[5]=Axis[3]=Axis[2]=Axis[1]=0;
      
      // The thread is only created here; startThread, reached through rotOn, starts it.
      thread = new Thread(this);
    }

  // Size of display "window" in pixels
  int width = 600;
  int height = 600;  
  /**
   * Mouse positions are measured from the canvas centre; the Old pair keeps the previous point, so
   * each drag step rotates by the movement since the last event.
   */
  int xNew, yNew, xOld, yOld ; 

  // maximum x and y values to plot
  double xmax, ymax;

  // Radius of enclosing sphere/screen distance
  double K;
  // angle of rotation
  double xan, yan, zan;
  // zoom
  double zoom, zoom2;
  // constants
  double cnst, cnst2;
  // radius
  double radius;
  // Number of points in the mesh
  int    NPOINTS;
  // Color scheme and stuff
  int    PALETTE;
  /**
   * SURF picks filled quads, otherwise WIRE picks coloured outlines, otherwise plain grid lines;
   * in the filled mode WIRE adds black outlines, and AXIS controls the axis overlay in all three
   * modes.
   */
  boolean AXIS, WIRE, VALUE, SURF;

  // Offscreen information variables
  Dimension offDimension;
  /**
   * Offscreen buffer for double buffering, rebuilt in update whenever the canvas size differs from
   * offDimension.
   */
  Image offImage;
  Graphics offGraphics;

  // The thread
  transient Thread thread;

  public void run() 
  {
    // The interrupt from stopThread ends the loop. The mesh turns under the lock that Rotation,
    // newInfo and newNpoints hold while they change it.
    while(true) {
    try{
    synchronized(this){
    rotatePoints();
    rotateAxis();
    }
    repaint();
    // Each pass adds one more xan, yan, zan step to the stored coordinates, so the turn
    // accumulates once per 100 ms sleep.
    Thread.sleep(100);
    } catch (InterruptedException ie) {  
    return;
    }
    }
  }

  public void paint(Graphics g)                              
  {
    // paint goes through update, so both routes draw the same double-buffered frame.
    update(g);
  } 

  public void update(Graphics g)
    { 
    Dimension d = getSize();
    // offGraphics is null before the first frame, so this test also creates the buffer the first
    // time.
    if ((offGraphics==null) ||
        (d.width != offDimension.width) ||
        (d.height != offDimension.height)
	){
      offDimension = d;
      offImage = createImage(d.width,d.height);
      offGraphics = offImage.getGraphics();
    }
    offGraphics.setColor(getBackground());
    // The clear covers the width by height area from the fields, not the current size d.
    offGraphics.fillRect(0,0,width,height);

    if(SURF){
      drawSurface(offGraphics);
    }
    else if(WIRE){
      drawMesh(offGraphics);
    }
    else {
      drawWireframe(offGraphics);
    }
    // The finished frame is copied in one drawImage, so the screen never shows a half-drawn mesh.
    g.drawImage(offImage,0,0,this);
  }
  
  /**
   * Painter's algorithm: each cell gets a depth key and the cells are sorted by it. Quads are then
   * filled from the largest key down, so cells with smaller Z are painted last and cover the rest.
   */
  public void drawSurface(Graphics g){
    // First sort points by average z
    for(int i = 0; i<NPOINTS-1; i++)
      for(int j = 0; j<NPOINTS-1; j++){
	// The key sums the four corner Z values instead of averaging them; dividing by four would not
	// change the order.
	Zbuffer[j + (NPOINTS-1)*i]=Z[j + NPOINTS*i ] 
                                  +Z[j+1+ NPOINTS*(i+1) ]
                                  +Z[j  + NPOINTS*(i+1) ]
                                  +Z[j  + NPOINTS*i +1];
	Fbuffer[j + (NPOINTS-1)*i]=j + NPOINTS*i;
      }

    QuickSort(Zbuffer,0,Zbuffer.length -1); 

    for(int f=Zbuffer.length-1; f>-1; f--){
      // Recovers the first corner: with NPOINTS 20, index 47 gives x = 7 and y = 2.
      int x = Fbuffer[f]%NPOINTS;
      int y = Fbuffer[f]/NPOINTS;

      // Corners are taken around the cell, (x,y), (x,y+1), (x+1,y+1), (x+1,y), so the quad does
      // not cross itself. Each is scaled by zoom and moved to the canvas centre, and Z is dropped.
      sx[0] = (int)Math.rint(zoom*X[x + NPOINTS*y  ])+width/2;
      sy[0] = (int)Math.rint(zoom*Y[x + NPOINTS*y  ])+height/2;

      sx[1] = (int)Math.rint(zoom*X[x + NPOINTS*(y+1)])+width/2;
      sy[1] = (int)Math.rint(zoom*Y[x + NPOINTS*(y+1)])+height/2;

      sx[2] = (int)Math.rint(zoom*X[x+1 + NPOINTS*(y+1)])+width/2;
      sy[2] = (int)Math.rint(zoom*Y[x+1 + NPOINTS*(y+1)])+height/2;

      sx[3] = (int)Math.rint(zoom*X[x+ NPOINTS*y + 1  ])+width/2;
      sy[3] = (int)Math.rint(zoom*Y[x+ NPOINTS*y + 1  ])+height/2;

      // The colour comes from the mean of the cell's four mag values; a PALETTE other than 0, 1 or
      // 2 keeps whatever colour was set last.
      switch (PALETTE){
      case 0:
	g.setColor(findColor((mag[x + NPOINTS*y  ]+
			      mag[x + NPOINTS*y +1]+
			      mag[x + NPOINTS*(y+1)]+
			      mag[x+1 + NPOINTS*(y+1)])/4));	
	break;
      case 1:
	g.setColor(findColor2((mag[x + NPOINTS*y  ]+
			       mag[x + NPOINTS*y +1]+
			       mag[x + NPOINTS*(y+1)]+
			       mag[x+1 + NPOINTS*(y+1)])/4));	
	break;
      case 2:
	g.setColor(findColor3((mag[x + NPOINTS*y  ]+
			       mag[x + NPOINTS*y +1]+
			       mag[x + NPOINTS*(y+1)]+
			       mag[x+1 + NPOINTS*(y+1)])/4));	
	break;
      default:
	break;
      }


      g.fillPolygon(sx,sy,4);

      if (WIRE){
	g.setColor(Color.black);
	g.drawPolygon(sx,sy,4);
      }
     
      // The axes are drawn midway through the back-to-front pass, so roughly the nearer half of
      // the cells paints over them. With 361 cells that is f = 181; with a single cell (NPOINTS
      // 2), f never reaches 1 and no axis appears.
      if ((f==Zbuffer.length/2 +1)&&(AXIS)) drawAxis(g);
    }  
    



  }

  /**
   * Uses the same sort and corner walk as drawSurface but only outlines each cell, always through
   * findColor; PALETTE is not read here.
   */
  public void drawMesh(Graphics g){

    // First sort points by average z
    for(int i = 0; i<NPOINTS-1; i++)
      for(int j = 0; j<NPOINTS-1; j++){
	Zbuffer[j + (NPOINTS-1)*i]=Z[j + NPOINTS*i ] 
                                  +Z[j+1+ NPOINTS*(i+1) ]
                                  +Z[j  + NPOINTS*(i+1) ]
                                  +Z[j  + NPOINTS*i +1];
	Fbuffer[j + (NPOINTS-1)*i]=j + NPOINTS*i;
      }

    QuickSort(Zbuffer,0,Zbuffer.length -1); 

    for(int f=Zbuffer.length-1; f>-1; f--){
      int x = Fbuffer[f]%NPOINTS;
      int y = Fbuffer[f]/NPOINTS;

      sx[0] = (int)Math.rint(zoom*X[x + NPOINTS*y  ])+width/2;
      sy[0] = (int)Math.rint(zoom*Y[x + NPOINTS*y  ])+height/2;

      sx[1] = (int)Math.rint(zoom*X[x + NPOINTS*(y+1)])+width/2;
      sy[1] = (int)Math.rint(zoom*Y[x + NPOINTS*(y+1)])+height/2;

      sx[2] = (int)Math.rint(zoom*X[x+1 + NPOINTS*(y+1)])+width/2;
      sy[2] = (int)Math.rint(zoom*Y[x+1 + NPOINTS*(y+1)])+height/2;

      sx[3] = (int)Math.rint(zoom*X[x+ NPOINTS*y + 1  ])+width/2;
      sy[3] = (int)Math.rint(zoom*Y[x+ NPOINTS*y + 1  ])+height/2;

      g.setColor(findColor((mag[x + NPOINTS*y  ]+
			    mag[x + NPOINTS*y +1]+
			    mag[x + NPOINTS*(y+1)]+
			    mag[x+1 + NPOINTS*(y+1)])/4));


      g.drawPolygon(sx,sy,4);

      if ((f==Zbuffer.length/2 +1)&&(AXIS)) drawAxis(g);
    }
  }

  public void drawWireframe(Graphics g)
    {
      // -1 minus the background RGB is its bitwise complement, and Color(int) ignores the alpha
      // byte, so lines get the inverse colour: black 0xFF000000 gives 0xFFFFFF, white.
      g.setColor (new Color (-1 - getBackground().getRGB()));
      
      // For each point outside the last row and column, draws the segment to the next i and the
      // one to the next j; nothing is filled, so no sort is needed.
      for(int i = 0; i<NPOINTS-1; i++)
	for(int j = 0; j<NPOINTS-1; j++){
	  
	  g.drawLine((int)Math.rint(zoom*X[j + NPOINTS*i  ])+width/2,
		     (int)Math.rint(zoom*Y[j + NPOINTS*i  ])+height/2,
		     (int)Math.rint(zoom*X[j + NPOINTS*(i+1)])+width/2,
		     (int)Math.rint(zoom*Y[j + NPOINTS*(i+1)])+height/2);

	  g.drawLine((int)Math.rint(zoom*X[j + NPOINTS*i  ])+width/2,
		     (int)Math.rint(zoom*Y[j + NPOINTS*i  ])+height/2,
		     (int)Math.rint(zoom*X[j + NPOINTS*i +1])+width/2,
		     (int)Math.rint(zoom*Y[j + NPOINTS*i +1])+height/2);
	}

      // The loop above leaves the last row and last column open. edge is the first index of row
      // NPOINTS-1, and (i+1)*NPOINTS-1 is the last point of row i, so these lines close both
      // borders.
      int edge = NPOINTS*(NPOINTS-1);
      for(int i=0; i<NPOINTS-1;i++){
	g.drawLine((int)Math.rint(zoom*X[edge+i  ])+width/2,
		   (int)Math.rint(zoom*Y[edge+i  ])+height/2,
		   (int)Math.rint(zoom*X[edge+i+1])+width/2,
		   (int)Math.rint(zoom*Y[edge+i+1])+height/2);

	g.drawLine((int)Math.rint(zoom*X[(i+1)*NPOINTS -1])+width/2,
		   (int)Math.rint(zoom*Y[(i+1)*NPOINTS -1])+height/2,
		   (int)Math.rint(zoom*X[(i+2)*NPOINTS -1])+width/2,
		   (int)Math.rint(zoom*Y[(i+2)*NPOINTS -1])+height/2);

      }
      if (AXIS) drawAxis(g);
    }

  public void drawAxis(Graphics g)
    {
      g.setColor (new Color (-1 - getBackground().getRGB()));
      // Each axis runs from the canvas centre to zoom2 times the x and y of its unit vector, 250
      // pixels at full length, with z ignored, and is labelled at its tip.
      g.drawLine(width/2,
		 height/2,
		 (int)Math.rint(zoom2*Axis[0])+width/2,
		 (int)Math.rint(zoom2*Axis[1])+height/2);
      g.drawString(" X ",
		   (int)Math.rint(zoom2*Axis[0])+width/2,
		   (int)Math.rint(zoom2*Axis[1])+height/2);

      g.drawLine(width/2,
		 height/2,
		 (int)Math.rint(zoom2*Axis[3])+width/2,
		 (int)Math.rint(zoom2*Axis[4])+height/2);
      g.drawString(" Y ",
		   (int)Math.rint(zoom2*Axis[3])+width/2,
		   (int)Math.rint(zoom2*Axis[4])+height/2);

      g.drawLine(width/2,
		 height/2,
		 (int)Math.rint(zoom2*Axis[6])+width/2,
		 (int)Math.rint(zoom2*Axis[7])+height/2);
      g.drawString(" Z ",
		   (int)Math.rint(zoom2*Axis[6])+width/2,
		   (int)Math.rint(zoom2*Axis[7])+height/2);

    }
  
  // QuickSort that sorts Zbuffer and Fbuffer equally,
  // according to the values on array1
  public void QuickSort (double [] array1, int min, int max) {
    // Hoare-style partition around the middle element, sorting ascending over min..max inclusive.
    // Comparisons read array1 but swap moves Zbuffer and Fbuffer, so callers pass Zbuffer itself
    // to keep the pairs aligned.
    int leftIndex  = min;
    int rightIndex = max;
    double pivot;
    if (max > min) {
      // We use the middle point as the pivot
      pivot   = array1[(max+min)/2];
      // We find the higher element and the smaller one
      while (leftIndex <= rightIndex) {
        // The bounds stop the scans at the range ends; keys equal to the pivot halt both scans and
        // get swapped.
        while (leftIndex<max && array1[leftIndex] < pivot) {
	  leftIndex++;
        }
        while (rightIndex>min && array1[rightIndex] > pivot) {
	  rightIndex--;
        }
        // We take the values and place them
        if (leftIndex <= rightIndex) {
	  swap(Zbuffer,leftIndex,rightIndex);
	  leftIndex++;
	  rightIndex--;
        }
      }
      // Each side is sorted recursively only while it still holds more than one element.
      if (min < rightIndex) {
        QuickSort(array1,min,rightIndex);
      }
      if (leftIndex < max) {
        QuickSort(array1,leftIndex,max);
      }
    }
  }
  // It just swaps items in array1 and Fbuffer
  private void swap (double [] array1, int i, int j){  
    // Moves the Fbuffer entries in lockstep with the keys.
    double tempd = array1[i];
    array1[i]    = array1[j];
    array1[j]    = tempd;
    int tempi = Fbuffer[i];
    Fbuffer[i]    = Fbuffer[j];
    Fbuffer[j]    = tempi;
  }

  public void mouseDragged(MouseEvent e)   
  {
      xNew = e.getX() - width/2;
      yNew = e.getY() - height/2;

      // mousePressed seeds the Old pair, so the first step measures from where the button went
      // down.
      Rotation(xNew-xOld,yNew-yOld);

      xOld = xNew;
      yOld = yNew;

      // Repaints at once, so dragging works even with the spin thread stopped.
      repaint();
  }

  public void mouseMoved(MouseEvent e)    {}
  public void mouseClicked(MouseEvent e)  {}
  public void mouseEntered(MouseEvent e)  {}
  public void mouseExited(MouseEvent e)   {}
  public void mousePressed(MouseEvent e)  
  {
      xOld = e.getX()- width/2;
      yOld = e.getY()- height/2;
  }
  public void mouseReleased(MouseEvent e) {}

  public Color findColor2(double value){
    // Hue is value/cnst at full saturation and brightness; HSBtoRGB uses only the hue's fractional
    // part, so with cnst 4 the values 2 and 6 give the same colour.
    return new Color(Color.HSBtoRGB((float)(value/cnst),1,1));
  }

  public Color findColor3(double value)
{
   // Same hue scale run backwards: value 0 gives hue 1, the same red as hue 0, and with cnst 4
   // value 1 gives hue 0.75.
   return new Color(Color.HSBtoRGB(1-(float)(value/cnst),1,1));
}

  public Color findColor(double value)
  {         int c;
            // Bands on value*cnst: below 1 a blue channel, below 5 green, above 20 white,
            // otherwise red, each starting from 56. With cnst 4, value 0.1 gives blue 136, value 1
            // green 216 and value 2 red 136.
            if (value<1/cnst) {c = (int)(200*value*cnst)     +56;}
       else if (value<5/cnst) {c = (int)(40*value*cnst)+56; c = c << 8;}
       else if (value>20/cnst){c = 0xFFFFFF;}
       else                   {c = (int)(10*value*cnst)+56; c = c << 16;}
	     
       return new Color(c);
   }
  public void calculate()
    {
      double x, y, real, imag, value, sqrtval;

      for(int i=0; i<NPOINTS; i++){
	// x and y step evenly from -xmax to xmax; xmax 2 with NPOINTS 5 gives -2, -1, 0, 1, 2. zeros
	// and poles must already be set, as newInfo does.
	x=2*xmax*i/(NPOINTS-1)-xmax;
	for(int j=0; j<NPOINTS; j++){
	  y=2*ymax*j/(NPOINTS-1)-ymax;

	  value=1;

	  // Compute values
	  for(int k=0; k<zeros.size(); k++)
	    {
	      real = ((Zero)zeros.elementAt(k)).getReal();
	      imag = ((Zero)zeros.elementAt(k)).getImag();
	      value *= (real-x)*(real-x) + (imag-y)*(imag-y);
              // A point with nonzero imag also counts its mirror at -imag; real points count once.
              if (imag!=0) {
		value *= (real-x)*(real-x) + (-imag-y)*(-imag-y);}
	    }
      
	  for(int k=0; k<poles.size(); k++)
	    { 
	      real = ((Pole)poles.elementAt(k)).getReal();
	      imag = ((Pole)poles.elementAt(k)).getImag();
      	      value /= (real-x)*(real-x) + (imag-y)*(imag-y);
	      if (imag!=0) {
		value /= (real-x)*(real-x) + (-imag-y)*(-imag-y);}
	    }
	  // value is a ratio of squared distance products, so its square root is the magnitude; with
	  // no zeros or poles it stays 1.
	  sqrtval = Math.sqrt(value);
	  X[j + NPOINTS*i]=x;
	  Y[j + NPOINTS*i]=y;
	  // Z is capped at cnst, and mag is sqrtval/cnst but becomes cnst once sqrtval exceeds 4*cnst.
	  // With cnst 4, sqrtval 2 gives Z 2 and mag 0.5, and sqrtval 20 gives Z 4 and mag 4.
	  Z[j + NPOINTS*i]= ((sqrtval > cnst)? cnst    :  sqrtval);
	  mag[j + NPOINTS*i ]=((sqrtval > 4*cnst)? cnst :  sqrtval/cnst  ); 
	}
      }  
    }
  /**
   * Turns every point in place by xan, then yan, then zan, each pass reading the previous one's
   * results; rotateAxis uses the same order, so the axes stay aligned with the mesh.
   */
  public void rotatePoints(){
    // Rotate Points around X axis 
    // x'=x ; y'=y*cos(xan)-z*sin(xan) ; z'=y*sin(xan)+z*cos(xan)
  
    double yy, zz, xx;

    for(int i=0; i<NPOINTS; i++)
      for(int j=0; j<NPOINTS; j++){
	yy=Y[j + NPOINTS*i]*Math.cos(xan)-Z[j + NPOINTS*i]*Math.sin(xan);
	zz=Y[j + NPOINTS*i]*Math.sin(xan)+Z[j + NPOINTS*i]*Math.cos(xan);
	Y[j + NPOINTS*i]=yy;
	Z[j + NPOINTS*i]=zz;  
      }

    // Rotate points around Y axis 
    // y'=y ; x'=x*cos(yan)-z*sin(yan) ; z'=x*sin(yan)+z*cos(yan)
  
    for(int i=0; i<NPOINTS; i++)
      for(int j=0; j<NPOINTS; j++){
	xx=X[j + NPOINTS*i]*Math.cos(yan)-Z[j + NPOINTS*i]*Math.sin(yan);
	zz=X[j + NPOINTS*i]*Math.sin(yan)+Z[j + NPOINTS*i]*Math.cos(yan);
	X[j + NPOINTS*i]=xx;
	Z[j + NPOINTS*i]=zz;  
      }  
    // Rotate points around Z axis 
    // z'=z ; x'=x*cos(zan)-y*sin(zan) ; y'=x*sin(zan)+y*cos(zan)
  
    for(int i=0; i<NPOINTS; i++)
      for(int j=0; j<NPOINTS; j++){
	xx=X[j + NPOINTS*i]*Math.cos(zan)-Y[j + NPOINTS*i]*Math.sin(zan);
	yy=X[j + NPOINTS*i]*Math.sin(zan)+Y[j + NPOINTS*i]*Math.cos(zan);
	X[j + NPOINTS*i]=xx;
	Y[j + NPOINTS*i]=yy;  
      }  
  }


  /**
   * Applies the three turns of rotatePoints to each axis vector, finishing one vector before the
   * next.
   */
  public void rotateAxis(){
    
    double yy, zz, xx;
    // Rotate Axis
    for(int i=0; i<3; i++){
    // Rotate Axis around X axis 
    // x'=x ; y'=y*cos(xan)-z*sin(xan) ; z'=y*sin(xan)+z*cos(xan)
      yy=Axis[1+i*3]*Math.cos(xan)-Axis[2+i*3]*Math.sin(xan);
      zz=Axis[1+i*3]*Math.sin(xan)+Axis[2+i*3]*Math.cos(xan);
      Axis[1+i*3]=yy;
      Axis[2+i*3]=zz;  
      

    // Rotate axis around Y axis 
    // y'=y ; x'=x*cos(yan)-z*sin(yan) ; z'=x*sin(yan)+z*cos(yan)

      xx=Axis[i*3]*Math.cos(yan)-Axis[2+i*3]*Math.sin(yan);
      zz=Axis[i*3]*Math.sin(yan)+Axis[2+i*3]*Math.cos(yan);
      Axis[i*3]=xx;
      Axis[2+i*3]=zz;  

    // Rotate axis around Z axis 
    // z'=z ; x'=x*cos(zan)-y*sin(zan) ; y'=x*sin(zan)+y*cos(zan)

      xx=Axis[i*3]*Math.cos(zan)-Axis[1+i*3]*Math.sin(zan);
      yy=Axis[i*3]*Math.sin(zan)+Axis[1+i*3]*Math.cos(zan);
      
      Axis[i*3]=xx;
      Axis[1+i*3]=yy;  
    }
  }

  /**
   * A drag step turns the mesh whenever the mouse moved; a step of zero does nothing.
   */
  public synchronized void Rotation(int dx, int dy){
    
    // Rotation around the unit vector u = (dy, -dx, 0)/|d|,
    // by the angle whose cosine is radius/sqrt(radius^2 + |d|^2)
    if (dx==0&&dy==0)
       return;
 
   double new_x, new_y, new_z;
   
   double d = Math.sqrt(dx*dx+dy*dy);
   double rad = Math.sqrt(radius*radius+d*d);
   double ca = radius/rad;
   double sa = d/rad;
   double u0 = dy/d;
   double u1 = -dx/d;
   // These form the rotation matrix for axis u, whose z part is zero. Example: radius 100, dx 0,
   // dy 100 gives d 100, ca = sa ≈ 0.707 and u = (1, 0, 0), a 45 degree turn about X.
   double sxx = u0*u0*(1-ca)+ca;
   double sxy = u0*u1*(1-ca);
   double sxz = u1*sa;
   double syx = u1*u0*(1-ca);
   double syy = u1*u1*(1-ca)+ca;
   double syz = -u0*sa;
   double szx = -u1*sa;
   double szy = u0*sa;
   double szz = ca;

   // Mesh and axes get the same matrix, so the overlay stays aligned.
   for (int i = 0; i<NPOINTS; i++)
       for (int j = 0; j<NPOINTS; j++)
	   {
		   new_x = X[j+i*NPOINTS]*sxx+Y[j+i*NPOINTS]*sxy+Z[j+i*NPOINTS]*sxz;
		   new_y = X[j+i*NPOINTS]*syx+Y[j+i*NPOINTS]*syy+Z[j+i*NPOINTS]*syz;
		   new_z = X[j+i*NPOINTS]*szx+Y[j+i*NPOINTS]*szy+Z[j+i*NPOINTS]*szz;
		   X[j+i*NPOINTS] = new_x;
		   Y[j+i*NPOINTS] = new_y;
		   Z[j+i*NPOINTS] = new_z;
	   }	   
   for (int i = 0; i<3; i++)
	   {
		   new_x = Axis[3*i]*sxx+Axis[1+3*i]*sxy+Axis[2+3*i]*sxz;
		   new_y = Axis[3*i]*syx+Axis[1+3*i]*syy+Axis[2+3*i]*syz;
		   new_z = Axis[3*i]*szx+Axis[1+3*i]*szy+Axis[2+3*i]*szz;
		   Axis[3*i]        = new_x;
		   Axis[1+3*i]    = new_y;
		   Axis[2+3*i]    = new_z;
	   }	   

  }

  public synchronized void newInfo(Vector _zeros, Vector _poles, double WIDTH, double HEIGHT){
    // The plot region is square. With WIDTH 2 and HEIGHT 1, xmax is 2, cnst 4 and zoom 50, so x
    // from -2 to 2 spans 200 pixels and the Z cap of 4 reaches 200 pixels.
    xmax = Math.max(WIDTH,HEIGHT);
    ymax = xmax;
    cnst = 2*WIDTH;  // Important setting: The scale min and max points
    zoom = 200/cnst; // The actual "zoom"

    // Fresh Vectors are filled with new Pole and Zero objects built from the caller's elements;
    // null or empty input leaves a list empty.
    zeros = new Vector();
    poles = new Vector();

	if (_poles!=null&&(_poles.size() > 0))
	  for (int i=0; i<_poles.size(); i++)
	      poles.addElement(new Pole((Pole)_poles.elementAt(i)));
    
	if (_zeros!=null&&(_zeros.size() > 0))
	  for (int i=0; i<_zeros.size(); i++)
	      zeros.addElement(new Zero((Zero)_zeros.elementAt(i)));

    // calculate builds an unrotated mesh, so the axes return to the identity to match.
    Axis[8]=Axis[4]=Axis[0]=1;
    Axis[7]=Axis[6]=Axis[5]=Axis[3]=Axis[2]=Axis[1]=0;

    calculate();
    repaint();

  }

  public void newBgcolor(Color clr) {
      
      // Grid and axis lines take the inverse of this colour on the next paint.
      setBackground(clr);
      repaint();
  }
  
  public synchronized void newNpoints(int npoints){
    // Every size-dependent array is reallocated before calculate refills it, under the lock the
    // spin thread also takes. The grid has (npoints-1)^2 cells, and zeros and poles must already
    // come from newInfo.
    NPOINTS = npoints;
    X = new double[NPOINTS*NPOINTS];
    Y = new double[NPOINTS*NPOINTS];
    Z = new double[NPOINTS*NPOINTS];   
    mag = new double[NPOINTS*NPOINTS];  
    Zbuffer = new double[(NPOINTS-1)*(NPOINTS-1)];
    Fbuffer = new int[(NPOINTS-1)*(NPOINTS-1)];   
    Axis[8]=Axis[4]=Axis[0]=1;
    Axis[7]=Axis[6]=Axis[5]=Axis[3]=Axis[2]=Axis[1]=0;

    calculate();
    repaint();

  }

  // Start and stop the rotation thread
  public void stopThread(){
    // run returns when the interrupt reaches its sleep; the field is cleared because a Thread
    // cannot be started twice.
    if (thread != null)
      {
	thread.interrupt();
	thread = null;
      }
  }

  public void startThread(){
    // The first call starts the constructor's thread, and after stopThread a new one is made.
    // Calling this while the thread still runs makes Thread.start throw
    // IllegalThreadStateException.
    if (thread == null)
      {
	thread = new Thread(this);
      }
    thread.start();
  }

  // Methods to respond to options
  public void valueOn(boolean vlOn){
    VALUE = vlOn;
    repaint();
  }
  public void wireOn(boolean wrOn){
    WIRE = wrOn;
    repaint();
  }
  public void axisOn(boolean axOn){
    AXIS = axOn;
    repaint();
  }
  public void surfOn(boolean srOn){
    SURF = srOn;
    repaint();
  }

  public void palette(int colorScheme){
    // Values 0 to 2 select findColor, findColor2 or findColor3 in the filled mode.
    PALETTE = colorScheme;
    repaint();
  }
  public void rotOn(boolean rot){
    if (rot)
	startThread();
    else
	stopThread();
  }
}
