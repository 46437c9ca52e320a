/*
 * Renders a calibration map grid as a rotatable 3D surface on an OpenGL canvas inside a Swing
 * panel. The constructor builds a GL2 canvas, registers the panel as both its GL listener and
 * mouse-motion listener, and starts a 60 fps animator that calls display repeatedly. init stores
 * the GL2 handle that reshape and display reuse, so it has to run first. Each frame draws the grid
 * as grey wireframe quads, then as heat-coloured filled quads, then white points for the cells in
 * the editor's current selection. Mouse drags change the two rotation angles that the next frame
 * reads.
 */
package app.plot;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.util.FPSAnimator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import widgets.TableEditorPanel;
import widgets.CalibrationMap;

public final class SurfacePanel extends JPanel implements GLEventListener, MouseMotionListener {
	private GL2 gl;
	  /**
	   * Static, so each new panel's constructor replaces the profile and capabilities shared by
	   * every panel.
	   */
	  private static GLProfile profile=null;

	  private static GLCapabilities capabilities=null;
	  
	  private FPSAnimator animator;
	  private GLCanvas canvas;

	  private static final GLU glu = new GLU();
	  /**
	   * Angles in degrees, changed by mouseDragged and applied at the start of every frame.
	   */
	  private float rotationY = 40.0f, rotationX = 20.0f;
	  private float zoom = 2.0f;

	  /**
	   * Last mouse position, kept current by both mouse handlers so each drag delta is measured
	   * from the previous event.
	   */
	  private int lastX = 0, lastY = 0;
	  
	  private final CalibrationMap data;
	  /**
	   * display indexes the grid as [row][column] up to rows-1 and cols-1, so these must not
	   * exceed the data's dimensions.
	   */
	  private final int rows;
	  private final int cols;
	  
	  /**
	   * Its selRow, selCol and selectionStart are read every frame to choose which points to
	   * highlight.
	   */
	  private TableEditorPanel cursor;
	
	/**
	 * Sets fixed GL state once: black clear colour, blending and smoothing, and a depth test with
	 * LEQUAL so geometry at equal depth still draws.
	 */
	@Override
	public final void init(GLAutoDrawable drawable) {
		// this method will get executed when everything has been initialized
		this.gl = drawable.getGL().getGL2();
		
		this.gl.glShadeModel(GL2.GL_SMOOTH); // 2-Colors paint 
	    this.gl.glClearColor(0f, 0f, 0f, 0f); // Bg-Color black 
	    this.gl.glClearDepth(1.0f); // Set en empty 
	    this.gl.glEnable(GL2.GL_LINE_SMOOTH); // line smoothing on
	    this.gl.glEnable(GL2.GL_MULTISAMPLE);
	    this.gl.glEnable(GL.GL_BLEND); // 3D blend on
	    this.gl.glEnable(GL2.GL_POLYGON_SMOOTH); // polygon smoothing on
	    
	    // Aditional (Needed)
	    this.gl.glHint(GL2.GL_LINE_SMOOTH_HINT, GL.GL_NICEST); 
	    this.gl.glHint(GL2.GL_POLYGON_SMOOTH_HINT, GL.GL_NICEST);
	    this.gl.glEnable(GL.GL_DEPTH_TEST); 
	    this.gl.glDepthFunc(GL.GL_LEQUAL);
	    this.gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST); // quality corretion
	
	}

	/**
	 * Rebuilds the projection from identity on every resize so transforms don't pile up.
	 */
	@Override
	public final void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
		// this method will get executed, usually after creation and equally as often alfter that 
	    // as if the window got resized

	    //need to reset our projection now
	    this.gl.glViewport(0, 0, width, height);   // Telling the accelerated graph. plac. Widht 
	    this.gl.glMatrixMode(GL2.GL_PROJECTION);       // Selecting the projection matrix
	    this.gl.glLoadIdentity();                  // Replace old projection

	    // This will specify how our "camera" is set up in the world
	    glu.gluPerspective( 70, 1, 0.1f, 4);     // (ViewAngle, AspectRatio, NearestValue, FurthestValue), Basic.
	    // The perspective above uses a fixed aspect of 1, so a non-square canvas stretches the
	    // plot; its depth range of 0.1 to 4 holds the surface, which display pushes 2 units away.
	    this.gl.glMatrixMode(GL2.GL_MODELVIEW);        // Modelview Matrix
	    this.gl.glLoadIdentity();                  // replace old matrix

	}

	/**
	 * Stops the animator and yields until it stops animating, so no frame runs after the GL
	 * context is released.
	 */
	@Override
	public final void dispose(GLAutoDrawable drawable) {
		// when OpenGL has be nshutdown 
		animator.setIgnoreExceptions(true);
	    animator.pause();
	    animator.stop();
	    // wait to make sure animator is finished, if we continue running moving 
	    // and that it is no longer animating
	    while(animator.isAnimating()) {
	      // just waiting for it to be ok to close window and exit app
	      // lets be nice to resources by yeilding to other theads while we wait 
	      Thread.yield();
	    }
	}
	
	/**
	 * Maps 0 to maxValue onto four equal bands, blue to cyan, cyan to green, green to yellow, then
	 * yellow to red; for example with maxValue 100 and input 30, the second band gives blue 255 -
	 * 255 * (5 / 25) = 204, so (0, 255, 204). Input outside 0 to maxValue puts a component outside
	 * 0 to 255 and Color's constructor throws IllegalArgumentException.
	 */
	private static Color heatColor(float input, float maxValue) {
		
		if (input < maxValue / 4.0)
			return new Color(0, (int) (255f * (input / (maxValue / 4f))), 255);
		else if (input < maxValue / 4.0  * 2.0)
			return new Color(0,255, (int) (255f - (255f * ((input-(maxValue/4f))/(maxValue/4f)))));
		else if (input < maxValue / 4.0  * 3.0)
			return new Color((int) (255f * ((input-(maxValue/4f*2f))/(maxValue/4f))), 255, 0);
		else
			return new Color(255, (int) (255f - (255f * ((input-(maxValue/4f*3f))/(maxValue/4f)))), 0);
		
	}

	@Override
	public final void display(GLAutoDrawable drawable) {
		 // called by the drawable to initiate OpenGL rendering by the client.
	    
	    gl.glClear( GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);  // Empty screen and depth buffer
	    gl.glLoadIdentity();                                // Reset current matrix. Translate if needed
	    
	    // Moves the model 2 units into the screen, then tilts it about X and spins it about Y by
	    // the drag angles.
	    gl.glTranslatef(0.0f, 0.0f, -2.0f);
	    gl.glRotatef(rotationX, 1f, 0f, 0f);
	    gl.glRotatef(rotationY, 0, 1.0f, 0f);
		
		// The axis ranges normalise every vertex, so the surface fills the same box whatever the
		// data's units.
		float cMax = data.getColumnMax();
		float cMin = data.getColumnMin();
		float rMax = data.getRowMax();
		float rMin = data.getRowMin();
		float vMax = data.getGridMax();
		float x;
		float y;
		float z;
		// Vertices map as x = -0.7 + 1.4 * (col - cMin) / (cMax - cMin), z = 0.7 - 1.4 * (row -
		// rMin) / (rMax - rMin) and y = -0.5 + value / vMax; with columns 0 to 100, column value
		// 25 gives x = -0.7 + 0.35 = -0.35.
		float yDist = 1.0f;
		
		float xDist = 1.4f;
		float zDist = -1.4f;
		float pStart1 = -0.5f;
		float pStart2 = -0.7f;
		float pStart3 = 0.7f;
	
		
		// Black surface
		for(int yy = 0; yy < this.rows-1; yy++) {
		// Wireframe pass: each row pair draws cols-1 quads in line mode with blending off, all in
		// dark grey, so only the cell edges appear.
		gl.glDisable( GL.GL_POLYGON_OFFSET_FILL);
		gl.glPolygonMode( GL.GL_FRONT_AND_BACK, GL2.GL_LINE); // Mode normal = GL.GL_FILL
		gl.glBlendFunc( GL.GL_ONE, GL.GL_ZERO);
		gl.glLineWidth( .8f);
		gl.glBegin( GL2.GL_QUADS); // Start drawing
			// Corners go (yy,xx), (yy+1,xx), (yy+1,xx+1), (yy,xx+1), round the cell, so each quad
			// outlines one grid cell.
			for(int xx = 0; xx < this.cols-1; xx++) {
				
				Color c1 = new Color(33,33,33);
				Color c2 = new Color(33,33,33);
				Color c3 = new Color(33,33,33);
				Color c4 = new Color(33,33,33);
				// Float division by a zero range gives Infinity or NaN instead of throwing; the
				// checks below replace such a coordinate with the range's start.
				x = pStart2 + (xDist / (cMax - cMin)) * (data.getColumnValues()[xx] - cMin);
				z = pStart3 + (zDist / (rMax - rMin)) * (data.getRowValues()[yy] - rMin);
				y = pStart1 + (yDist / vMax) * (data.getGridValues()[yy][xx]);
				
				//Handle to division for 0
				if (cMin==cMax)
					x = pStart2;
				if (rMin==rMax)
					z = pStart3;
				if (0==vMax)
					y = pStart1;	
					
				gl.glColor4f(c1.getRed()/255f, c1.getGreen()/255f, c1.getBlue()/255f, 1f);
				gl.glVertex3f(x, y, z);
				
				x = pStart2 + (xDist / (cMax - cMin)) * (data.getColumnValues()[xx] - cMin);
				z = pStart3 + (zDist / (rMax - rMin)) * (data.getRowValues()[yy+1] - rMin);
				y = pStart1 + (yDist / vMax) * (data.getGridValues()[yy+1][xx]);
				
				if (cMin==cMax)
					x = pStart2;
				if (rMin==rMax)
					z = pStart3;
				if (0==vMax)
					y = pStart1;
				
				gl.glColor4f(c2.getRed()/255f, c2.getGreen()/255f, c2.getBlue()/255f, 1f);
				gl.glVertex3f(x, y, z);
				
				x = pStart2 + (xDist / (cMax - cMin)) * (data.getColumnValues()[xx+1] - cMin);
				z = pStart3 + (zDist / (rMax - rMin)) * (data.getRowValues()[yy+1] - rMin);
				y = pStart1 + (yDist / vMax) * (data.getGridValues()[yy+1][xx+1]);
				
				if (cMin==cMax)
					x = pStart2;
				if (rMin==rMax)
					z = pStart3;
				if (0==vMax)
					y = pStart1;
				
				gl.glColor4f(c3.getRed()/255f, c3.getGreen()/255f, c3.getBlue()/255f, 1f);
				gl.glVertex3f(x, y, z);
				
				x = pStart2 + (xDist / (cMax - cMin)) * (data.getColumnValues()[xx+1] - cMin);
				z = pStart3 + (zDist / (rMax - rMin)) * (data.getRowValues()[yy] - rMin);
				y = pStart1 + (yDist / vMax) * (data.getGridValues()[yy][xx+1]);
				
				if (cMin==cMax)
					x = pStart2;
				if (rMin==rMax)
					z = pStart3;
			  	if (0==vMax && vMax==0)
					y = pStart1;
			  	
			  	gl.glColor4f(c4.getRed()/255f, c4.getGreen()/255f, c4.getBlue()/255f, 1f);
			  	gl.glVertex3f(x, y, z);
			}
		gl.glEnd(); // complete drawing
		}
		
		// Volume painter  
		for(int yi = 0; yi < this.rows-1; yi++) {
		// Filled pass: polygon offset pushes the filled faces slightly back in depth, so the
		// wireframe lines drawn earlier at the same positions still pass the LEQUAL depth test and
		// stay visible.
		gl.glEnable( GL.GL_POLYGON_OFFSET_FILL);
		gl.glPolygonOffset( 1.0f, 1.0f);
		gl.glPolygonMode( GL.GL_FRONT_AND_BACK, GL2.GL_FILL); // Mode normal = GL.GL_FILL
		gl.glBlendFunc( GL.GL_ONE, GL.GL_ZERO);
		gl.glBegin( GL2.GL_QUADS); // Start drawing
		
		
		for(int xi = 0; xi < this.cols-1; xi++) {
			
			// Each corner gets the heat colour of its own grid value, and smooth shading blends
			// the four across the quad.
			Color c1 = this.heatColor(this.data.getGridValues()[yi][xi], this.data.getGridMax());
			Color c2 = this.heatColor(this.data.getGridValues()[yi+1][xi], this.data.getGridMax());
			Color c3 = this.heatColor(this.data.getGridValues()[yi+1][xi+1], this.data.getGridMax());
			Color c4 = this.heatColor(this.data.getGridValues()[yi][xi+1], this.data.getGridMax());
			x = pStart2 + (xDist / (cMax - cMin)) * (data.getColumnValues()[xi] - cMin);
			z = pStart3 + (zDist / (rMax - rMin)) * (data.getRowValues()[yi] - rMin);
			y = pStart1 + (yDist / vMax) * (data.getGridValues()[yi][xi]);
			
			
			
			//Handle to division for 0
			if (cMin==cMax)
				x = pStart2;
			if (rMin==rMax)
				z = pStart3;
			if (0==vMax)
				y = pStart1;	
				
			gl.glColor4f(c1.getRed()/255f, c1.getGreen()/255f, c1.getBlue()/255f, 1f);
			gl.glVertex3f(x, y, z);
			
			x = pStart2 + (xDist / (cMax - cMin)) * (data.getColumnValues()[xi] - cMin);
			z = pStart3 + (zDist / (rMax - rMin)) * (data.getRowValues()[yi+1] - rMin);
			y = pStart1 + (yDist / vMax) * (data.getGridValues()[yi+1][xi]);
			
			if (cMin==cMax)
				x = pStart2;
			if (rMin==rMax)
				z = pStart3;
			if (0==vMax && vMax==0)
				y = pStart1;
			
			gl.glColor4f(c2.getRed()/255f, c2.getGreen()/255f, c2.getBlue()/255f, 1f);
			gl.glVertex3f(x, y, z);
			
			x = pStart2 + (xDist / (cMax - cMin)) * (data.getColumnValues()[xi+1] - cMin);
			z = pStart3 + (zDist / (rMax - rMin)) * (data.getRowValues()[yi+1] - rMin);
			y = pStart1 + (yDist / vMax) * (data.getGridValues()[yi+1][xi+1]);
			
			if (cMin==cMax)
				x = pStart2;
			if (rMin==rMax)
				z = pStart3;
		  	if (0==vMax && vMax==0)
				y = pStart1;
		  	
			gl.glColor4f(c3.getRed()/255f, c3.getGreen()/255f, c3.getBlue()/255f, 1f);
			gl.glVertex3f(x, y, z);
			
			x = pStart2+ (xDist / (cMax - cMin)) * (data.getColumnValues()[xi+1] - cMin);
			z = pStart3 + (zDist / (rMax - rMin)) * (data.getRowValues()[yi] - rMin);
			y = pStart1 + (yDist / vMax) * (data.getGridValues()[yi][xi+1]);
			
			if (cMin==cMax)
				x = pStart2;
			if (rMin==rMax)
				z = pStart3;
		  	if (0==vMax && vMax==0)
				y = pStart1;
		  	
		  	gl.glColor4f(c4.getRed()/255f, c4.getGreen()/255f, c4.getBlue()/255f, 1f);
		  	gl.glVertex3f(x, y, z);
		}
		gl.glEnd(); // complete drawing
		}
		
		// Selected cells drawn as white points
		for(int yiy = 0; yiy < this.rows; yiy++) {
			// Points are 8 pixels and smoothed, drawn with standard alpha blending; the alpha test
			// lets through only fragments with non-zero alpha.
			gl.glEnable( GL2.GL_ALPHA_TEST); // Habilita a transparencia
			gl.glAlphaFunc( GL.GL_NOTEQUAL, 0f); // pass only non-zero alpha
			gl.glBlendFunc( GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable( GL2.GL_POINT_SMOOTH);
			gl.glPointSize( 8.0f);
			gl.glBegin( GL.GL_POINTS); // Start drawing
			
			for(int xix = 0; xix < this.cols; xix++) {
				
				// A grid row is selected when rows-1 minus it lies between selRow and
				// selectionStart.y in either order, and a column when it lies between selCol and
				// selectionStart.x; with rows 10, selRow 2 and selectionStart.y 4, grid rows 5 to
				// 7 are lit.
				if (((yiy <= this.rows-1 - cursor.selRow && yiy >= this.rows-1 - cursor.selectionStart.y) || (yiy >= this.rows-1 - cursor.selRow && yiy <= this.rows-1 - cursor.selectionStart.y)) && ((xix <= cursor.selCol && xix >= cursor.selectionStart.x) || (xix >= cursor.selCol && xix <= cursor.selectionStart.x))) {
					Color c1 = new Color(255,255,255);
					x = pStart2 + (xDist / (cMax - cMin)) * (data.getColumnValues()[xix] - cMin);
					z = pStart3 + (zDist / (rMax - rMin)) * (data.getRowValues()[yiy] - rMin);
					y = pStart1 + (yDist / vMax) * (data.getGridValues()[yiy][xix]);
			
					//Handle to division for 0
					if (cMin==cMax)
						x = pStart2;
					if (rMin==rMax)
						z = pStart3;
					if (0==vMax)
						y = pStart1;	
						
					gl.glColor4f(c1.getRed()/255f, c1.getGreen()/255f, c1.getBlue()/255f, 1f);
					gl.glVertex3f(x, y, z);
				}
			}
			
			gl.glEnd();
		}
		
		gl.glFlush();
	}
	
	/**
	 * One pixel of drag turns the view one degree: horizontal moves spin about Y, vertical moves
	 * tilt about X, and the angles add up without bound.
	 */
	@Override
	public final void mouseDragged(MouseEvent e) {
		int diffX = e.getX() - this.lastX;
		int diffY = e.getY() - this.lastY;

		this.rotationX += (float) diffY;
		this.rotationY += (float) diffX;
		
		this.lastX = e.getX();
		this.lastY = e.getY();
	
	}

	/**
	 * Keeps the position current while hovering, so the first drag delta starts from where the
	 * cursor was.
	 */
	@Override
	public final void mouseMoved(MouseEvent e) {
		this.lastX = e.getX();
	    this.lastY = e.getY();
	}
	
	public SurfacePanel(CalibrationMap data, int rows, int cols, TableEditorPanel cursor) {
		this.data = data;
		this.rows = rows;
		this.cols = cols;
		this.cursor = cursor;
		setLayout( new BorderLayout());
		
		System.out.println("Iniciando..");
		System.out.println("Profile");
		    // GLProfile.get throws GLException if no GL2 profile is available.
		    profile=GLProfile.get(GLProfile.GL2);
		    System.out.println("Capabilities");  
		    capabilities=new GLCapabilities(profile);	  // REmember change GL2 to GL2ES2 to work in Android 
		    System.out.println("End");
	
	    System.out.println("Fim..");
		canvas = new GLCanvas(capabilities);
		canvas.addGLEventListener(this);
		canvas.addMouseMotionListener(this);
		add(canvas, BorderLayout.CENTER);
		
		setMinimumSize(new Dimension(100,100));
		
		// The true flag schedules frames at a fixed rate; listeners are already attached, so the
		// first display call finds the panel set up.
		animator = new FPSAnimator(canvas, 60, true);
		animator.start();
	}


	
	
} // End Class
