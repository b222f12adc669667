/*
 * Runs a sliding-tile puzzle on a SurfaceView through one shared instance made by create. The
 * constructor scales the selected image and the background to the view, cuts the image into
 * gridSize by gridSize tiles and puts a blank tile in place of the last one. It then shuffles by
 * random legal moves of the blank. surfaceCreated starts a thread whose run loop draws the board
 * about every 33 ms while holding the holder's lock. Each frame the loop sends the move count and
 * time to PlayingScreen.handler, and sends one win message per solve. onTouchEvent slides a
 * touched tile into a neighbouring blank and sets solved once each tile sits at its own index.
 * reset reshuffles and clears the flags.
 */
package com.dravorio.girlspuzzle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class is responsible for drawing and updating the 
 * tiles that make up this puzzle
 */
public final class PuzzleView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
    /**
     * Started by surfaceCreated only when null, and set back to null by surfaceDestroyed after
     * join, so one surface lifecycle runs at most one drawing thread.
     */
    public Thread		thread;
    public static Paint   sharedPaint   = null;
    /**
     * Set to the locked canvas each frame in run. It is only meaningful between lockCanvas and
     * unlockCanvasAndPost.
     */
    public static Canvas  sharedCanvas  = null;
    /**
     * Replaced by each create call. getInstance returns null until create has run once.
     */
    static PuzzleView          instance  = null;
    
    Context     context;
    int			gridSize  			= 3;			
	String		difficulty			= "Easy";
    /**
     * When false, touches play no sound, whatever the tone preference is.
     */
    boolean     soundEnabled 		= true;

    GameConfig   config         	= GameConfig.getInstance();					// Shared game settings
    public SurfaceHolder holder       		= null;					// Our surface holder
    /**
     * Field initializers run before the constructor body, when the view has no layout yet. The
     * constructor then overwrites both with the size passed to it.
     */
    float        width        		= this.getWidth();
    float        height          	= this.getHeight();
    public Bitmap       	puzzleImage  	= null;					// The puzzle image
    
    /**
     * Cut from the background's top-left corner at the size of one tile. It replaces the last
     * tile, and its index, gridSize*gridSize-1, is what marks the blank.
     */
    Bitmap       blankTile       	= null;		// Empty tile that will move around
    /**
     * The piece of the image hidden under the blank. It is drawn only after the puzzle is solved.
     */
    Bitmap       lastTile       	= null;
    Bitmap       background			= null;
    /**
     * Set by onTouchEvent. The drawing thread reads it to freeze the clock, hide the numbers, draw
     * lastTile and send the win message.
     */
    boolean			solved				= false;
    boolean			loaded				= false;
    
    /**
     * Kept in row-major order: the cell at row r, column c is element r*gridSize+c. Each tile's
     * index is the cell it belongs in, so the board is solved when every element's index equals
     * its position.
     */
    ArrayList<Tile> tiles;                                // The array of bitmap tiles
    /**
     * Both stay 0 in the shown code, so the board is drawn and hit-tested from the view's top-left
     * corner.
     */
    int          offsetX, offsetY;                               // The x and y board offsets
    int          touchRow, touchColumn;                            // The row and column index of the selected tile
    public boolean running;                                          // Is the thread running
    int          boardWidth, boardHeight;                            // The width and height of the whole board image
    /**
     * startTime is set at the end of each shuffle. elapsedTime follows the clock until the puzzle
     * is solved, then stops, which freezes the time shown.
     */
    long         elapsedTime, startTime;                            // Timestamps used to measure the game time
    /**
     * swapTiles raises this for every swap, shuffle swaps included, which is why shuffle zeroes it
     * when it finishes.
     */
    int          moveCount      			= 0;                               // The total number of moves made
    boolean      surfaceReady   			= false;                               // Has our surface been successfully created
    /**
     * Lets the drawing thread send the win message once per solve. reset clears it.
     */
    boolean		 winDialogShown				= 		false;
    
    /**
     * Called when the surface is changed
     */
    public final void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {}

    
    /**
     * Called to shutdown this thread
     */
    public final void surfaceDestroyed(final SurfaceHolder holder)
    {
    	surfaceReady = false;
        try
        {
            // Shutdown main thread
            running = false;
            
            // Wait for thread to exit
            try
            {
                // join waits until the loop sees running as false and finishes its current pass.
                // Without it, the method could return while the thread still locks the canvas of a
                // surface that is going away.
                if (thread != null) thread.join();
            }
            catch(InterruptedException e) {}
            
            // Cleared so the next surfaceCreated starts a new thread, because a finished Thread
            // cannot be started again.
            thread = null;
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    
    /**
     * Called when the surface is created
     */
    public final void surfaceCreated(final SurfaceHolder holder)
    {
    	surfaceReady = true;
        try
        {
            running = true;
            
            // The null check stops a second surfaceCreated, arriving with no destroy in between,
            // from starting a second loop on the same surface.
            if(thread == null)
            {
                thread = new Thread(this);
                thread.start();
            }
        }
        catch(Exception e) { e.printStackTrace(); }
    }
    
    
    /**
     * Private, so callers go through create, which stores the new view in instance.
     */
    private PuzzleView(Activity context, final float width, final float height, int gridSize, boolean soundEnabled)
    {
        super(context);
        solved		= false;
        this.gridSize 		= gridSize;
        this.soundEnabled   = soundEnabled;
        this.context 		= context;
        this.width 			= width;
        this.height			= height;
        
        running = true;
        
        // Obtain a link to our surface holder
        holder = this.getHolder();
        // Registers this view for surface callbacks, which start and stop the drawing thread.
        holder.addCallback(this);
        
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        
        // The selected image index must be within imageIds, 0..28.
        puzzleImage = BitmapFactory.decodeResource(getResources(), config.imageIds[PreferenceManager.getSelectedImage()]);
        // Stretched to the full view size without keeping the aspect ratio, so the board and the
        // background cover the same area.
        puzzleImage = Bitmap.createScaledBitmap(puzzleImage, (int)this.width, (int)this.height, true);
        
        background    = BitmapFactory.decodeResource(getResources(), R.drawable.back);
        background = Bitmap.createScaledBitmap(background, (int)this.width, (int)this.height, true);
        
        offsetX   = 0;
        offsetY   = 0;
        
        tiles = new ArrayList<Tile>();
        
        boardHeight  = puzzleImage.getHeight();
        boardWidth   = puzzleImage.getWidth();
        // Tile size uses integer division. At boardWidth 720 and gridSize 7, each tile is 720/7 =
        // 102 px wide, so the grid covers 714 px.
        blankTile = Bitmap.createBitmap(background, 0, 0, Math.round(boardWidth / gridSize), Math.round(boardHeight / gridSize));
        for(int i = 0; i < gridSize; i++)
        {
            for(int j = 0; j < gridSize; j++)
            {
                // Tile i*gridSize+j is cut at column j, row i. For gridSize 7 and j = 6, x is
                // 720*6/7 = 617, and 617 + 102 = 719 stays inside the 720 px image.
                Bitmap b = Bitmap.createBitmap(puzzleImage, Math.round(boardWidth * j / gridSize), Math.round(boardHeight * i / gridSize), Math.round(boardWidth / gridSize), Math.round(boardHeight / gridSize));
                Tile t = new Tile(b, i * gridSize + j);
                
                tiles.add(t);
            }
        }
        
        // The bottom-right piece is set aside and replaced by a blank Tile with the same index, so
        // from here on that index means the blank.
        lastTile = tiles.get(gridSize * gridSize - 1).image;
        tiles.set(gridSize * gridSize - 1, new Tile(blankTile, gridSize * gridSize - 1));
        
        shuffle();
    }
    
    /**
     * Does nothing on null. Otherwise it rebuilds all tiles from the new image at the current view
     * size and reshuffles. The blank keeps the bitmap cut from the background in the constructor.
     */
    public final void setImage(Bitmap img){
    	if(img != null){
    		// The drawing thread holds this lock for each frame, so it never sees a half-built list.
    		synchronized(holder){
    		puzzleImage = Bitmap.createScaledBitmap(img, (int)width, (int)height, true);
            boardWidth   = puzzleImage.getWidth();
            boardHeight  = puzzleImage.getHeight();
            tiles.clear();
            for(int i = 0; i < gridSize; i++){
                for(int j = 0; j < gridSize; j++){
                    // Same slicing as the constructor, here without Math.round.
                    Bitmap b = Bitmap.createBitmap(puzzleImage, boardWidth * j / gridSize, boardHeight * i / gridSize, boardWidth / gridSize, boardHeight / gridSize);
                    Tile t = new Tile(b, i * gridSize + j);
                    
                    tiles.add(t);
                }
            }
            
            lastTile = tiles.get(gridSize * gridSize - 1).image;
            tiles.set(gridSize * gridSize - 1, new Tile(blankTile, gridSize * gridSize - 1));
            
            shuffle();
    		}
    	}
    }
    
    
    /**
     * Each call builds a new view and replaces the shared instance.
     */
    public static void create(Activity context, final int width, final int height, int gridSize, boolean soundEnabled)
    {
        instance = new PuzzleView(context, width, height, gridSize, soundEnabled);
    }
    
    
    public static PuzzleView getInstance()
    {
        return instance;
    }

    /**
     * Shuffles the tiles by moving the blank tile at random,
     * so the board stays solvable.
     */
    private void shuffle()
    {
        // Moves the blank by gridSize*gridSize*20 random steps, 180 for a 3 x 3 grid. A step that
        // would leave the grid is skipped, so fewer swaps than that may take place.
        Random rnd = new Random();
        // row and col start at the bottom-right cell, the blank's place in the solved order.
        int row = gridSize - 1;
        int col = gridSize - 1;
        
        for(int i = 0; i < gridSize * gridSize * 20; i++)
        {
            switch(rnd.nextInt(4))
            {
            case 0:
                if(row - 1 >= 0)
                {
                    swapTiles(row, col, row - 1, col);
                    row--;
                }
                break;
            case 1:
                if(row + 1 < gridSize)
                {
                    swapTiles(row, col, row + 1, col);
                    row++;
                }
                break;
            case 2:
                if(col - 1 >= 0)
                {
                    swapTiles(row, col, row, col - 1);
                    col--;
                }
                break;
            case 3:
                if(col + 1 < gridSize)
                {
                    swapTiles(row, col, row, col + 1);
                    col++;
                }
                break;
            }
        }
        
        // The shuffle's own swaps went through swapTiles and raised moveCount, so it is reset
        // here, after the loop.
        moveCount = 0;
        startTime = System.currentTimeMillis();
    }
    
    
    /**
     * Exchanges the tiles at two cells using row-major positions and counts one move. It stores
     * copies, so no two list slots share a Tile object. Both cells must lie inside the grid, or
     * the list access throws.
     */
    private void swapTiles(int r1, int c1, int r2, int c2)
    {
        int s1 = r1 * gridSize + c1;
        int s2 = r2 * gridSize + c2;
        
        Tile t = new Tile(tiles.get(s1));
        
        tiles.set(s1, new Tile(tiles.get(s2)));
        tiles.set(s2, t);
        
        moveCount++;
    }
    
    
    /**
     *  Thread's main loop
     */
    public final void run()
    {
        // Keep updating while running
        while (running)
        {
            // An exception in a pass is printed and the loop continues. Because the catch sits
            // outside the sleep, that pass skips its 33 ms pause.
            try
            {
                // Lock the drawing area to ensure exclusive access
                synchronized(holder)
                {
                    // Obtain drawing surface
                    sharedCanvas = holder.lockCanvas();
                    // The inner try makes sure the canvas is released even when drawing fails
                    // partway through the frame.
                    try
                    {
                    // Create new Paint
                    paint = new Paint();
                    
                    Paint textPaintShadow		= new Paint(Paint.ANTI_ALIAS_FLAG);
                    textPaintShadow.setColor(getResources().getColor(R.color.blue));
                    textPaintShadow.setStyle(Style.FILL);
                    textPaintShadow.setTextSize(boardWidth * 0.05f);
                    textPaintShadow.setTextAlign(Align.CENTER);
                    
                    // Outlined white numbers with a black shadow. Once the puzzle is solved they
                    // are drawn transparent, so the hint numbers disappear. Their size is 5% of
                    // boardWidth, which is 36 px at 720.
                    Paint textPaint				= new Paint(Paint.ANTI_ALIAS_FLAG);
		        	if(solved){
		        		textPaint.setColor(Color.TRANSPARENT);
		        	}else{
		        		textPaint.setColor(Color.WHITE);
		        	}
                    textPaint.setTextSize(boardWidth * 0.05f);
                    textPaint.setTextAlign(Align.CENTER);
                    textPaint.setAntiAlias(true);
                    textPaint.setStrokeWidth(2f);
                    textPaint.setStyle(Style.STROKE);
                    textPaint.setShadowLayer(5f, 5f, 5f, Color.BLACK);
                    // The background is drawn first, so it shows through any strip that the
                    // integer tile widths leave uncovered.
                    sharedCanvas.drawBitmap(background, 0, 0, paint);
                    // Draw tiles
                    for(int i = 0; i < gridSize; i++)
                    {
                        for(int j = 0; j < gridSize; j++)
                        {
                        	
                        	// For a 3 x 3 grid, row 2 is drawn one pixel higher; for 4 x 4, rows 2
                        	// and 3 are. Every other grid and row uses the plain offset.
                        	if((gridSize == 3 && i == 2) || (gridSize == 4 && i >= 2)){
                        		sharedCanvas.drawBitmap(tiles.get(i * gridSize + j).image, offsetX + boardWidth * j / gridSize, offsetY - 1 +  boardHeight * i / gridSize, paint);
                        	}else{
                        		sharedCanvas.drawBitmap(tiles.get(i * gridSize + j).image, offsetX + boardWidth * j / gridSize, offsetY +  boardHeight * i / gridSize, paint);
                        	}
                            
                            // Numbers appear only when the hint preference is 0, and never on the
                            // blank. Each number is the tile's index plus 1, which is its place in
                            // the solved order.
                            if(PreferenceManager.getHint() == 0 && (tiles.get(i * gridSize + j).index != (gridSize * gridSize - 1))){
	                            // Integer parts: at boardWidth 720 and gridSize 3, x = 80 + 240*j
	                            // + 40, which is 120 for j = 0. At boardHeight 1280, y = 142 +
	                            // 426*i + 142/1.5, which is about 236.7 for i = 0.
	                            float x = boardWidth / (gridSize * 3) + boardWidth * j / gridSize + boardWidth / (gridSize * 3)/2;
	                            float y = (float)(boardHeight / (gridSize * 3) + boardHeight * i / gridSize + boardHeight / (gridSize * 3)/1.5);
	                            sharedCanvas.drawText("" + (tiles.get(i * gridSize + j).index + 1), x, y, textPaint);
                            }
                        }
                    }
                    
                    // Message 102 carries the move count in arg1. It is sent every frame, roughly
                    // 30 times a second.
                    if(PlayingScreen.handler != null){
                    	Message msg = new Message();
                    	msg.what = 102;
                    	msg.arg1 = moveCount;
                    	PlayingScreen.handler.sendMessage(msg);
                    }
                    
                    
                    // While the puzzle is unsolved this follows the clock. After solving it keeps
                    // the value from the last unsolved frame, which freezes the time.
                    if(!solved)		elapsedTime = System.currentTimeMillis();
                    // The cast applies to the bracketed difference before dividing by 1000. 125400
                    // ms gives 125 s, shown as "02:05", the same arithmetic as
                    // GameConfig.formatTime.
                    int totalsecs = (int) (elapsedTime - startTime) / 1000, 
                    minutes = totalsecs / 60,
                    secs  = totalsecs - minutes * 60;
                    
                    String timeString = String.format("%02d", minutes) + ":" + String.format("%02d", secs);
                    // Message 103 carries the formatted time string in obj.
                    if(PlayingScreen.handler != null){
                    	Message msg = new Message();
                    	msg.what = 103;
                    	msg.obj = timeString;
                    	PlayingScreen.handler.sendMessage(msg);
                    }
                    // When solved, draw the last tile and report the result once
                    if(solved)
                    {
                        // Covers the blank's bottom-right cell with the missing piece. Every grid
                        // size other than 5 draws it one pixel higher.
                        if(gridSize != 5){
                        	sharedCanvas.drawBitmap(lastTile, offsetX + boardWidth * (gridSize - 1) / gridSize, offsetY - 1 + boardHeight * (gridSize - 1) / gridSize, paint);
                        }else{
                        	sharedCanvas.drawBitmap(lastTile, offsetX + boardWidth * (gridSize - 1) / gridSize, offsetY + boardHeight * (gridSize - 1) / gridSize, paint);
                        }
                        
	                	// Message 104 carries the moves in arg1, whole seconds in arg2 and the
	                	// time text in obj. The flag is only set when the handler exists, so if
	                	// the handler is null the message goes out on a later frame.
	                	if(PlayingScreen.handler != null && !winDialogShown){
	                		winDialogShown = true;
	                		System.out.println("OVER DIALOG111");
	                		Message msg = new Message();
	                		msg.what = 104;
	                		msg.arg1 = moveCount;
	                		msg.arg2 = totalsecs;
	                		msg.obj = timeString;
	                		PlayingScreen.handler.sendMessage(msg);
	                	}
                    }
                    
                    }
                    finally
                    {
                    // Release Canvas, also after a failed frame, so the next lockCanvas succeeds
                    if(sharedCanvas != null) holder.unlockCanvasAndPost(sharedCanvas);
                    }
                }
                
                // Don't infinitely update game content
                Thread.sleep(33);
            }
            catch(Exception e){ e.printStackTrace(); }
        }
    }
    
    /**
     * Resets tiles and shuffles
     */
    public final void reset(){
    	// The flag is cleared after solved, so the drawing thread can't report this solve again
    	// while the board reshuffles, and the next solve reports.
        shuffle();
        solved = false;
    	winDialogShown = false;
    }
    
    
    /**
     * Handles touch input on the canvas object
     */
     
    public final boolean onTouchEvent(MotionEvent evt)
    {
        // Only ACTION_DOWN is handled here. Every other action goes to the superclass, and its
        // result is returned.
        boolean isTouched = false;
        
        switch(evt.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	
        	isTouched = true;
            // The cell comes from integer division by the tile size. At boardWidth 720 and
            // gridSize 3, x = 500 gives column 500/240 = 2.
            int col = Math.round(evt.getX() - offsetX) / (boardWidth / gridSize);
            int row = Math.round(evt.getY() - offsetY) / (boardHeight / gridSize);
            
            this.touchColumn = col;
            this.touchRow    = row;
            
        	// While solved, a touch inside this box restarts the game. At 720 x 1280, y must be
        	// above 196.9 and at most 286.8, and x between 336 and 613.3, both ends excluded.
        	if(solved 
        			&& evt.getY()  <= height * 80 / 357 
        			&& evt.getY() > height * 4 / 26 
        			&& evt.getX()  < width * 23 / 27  
        			&& evt.getX() > width * 14 / 30)
            {
        		reset();
        		return true;
            }
            
            // Touches after solving, or outside the grid, return false and are not consumed.
            // touchRow and touchColumn have already been set by then.
            if(solved || evt.getX() <= offsetX ||
            		row >= gridSize ||
            		evt.getY() <= offsetY ||
            		col >= gridSize){
            	
            	return false;
            }
            
            // Plays the sound when sound is on, the tone preference is 0 and the sound is not
            // already playing, so rapid taps do not restart it. It plays even when the touched
            // tile cannot move.
            if(soundEnabled){
            	SoundPlayer s = config.sounds;
	    		if(PreferenceManager.getTone() == 0){
	    			if(s.alarmSound != null && !s.alarmSound.isPlaying()){
	    				s.alarmSound.start();
	    			}
	    		}
            }
            // Looks for the blank above, below, left and right, in that order. Only one blank
            // exists, so at most one swap happens, and a tile with no blank beside it stays where
            // it is.
            if(row - 1 >= 0 && tiles.get((row - 1) * gridSize + col).index == (gridSize * gridSize - 1))
            {
                swapTiles(row, col, row - 1, col);
            }
            else if(row + 1 < gridSize && tiles.get((row + 1) * gridSize + col).index == (gridSize * gridSize - 1))
            {
                swapTiles(row, col, row + 1, col);
            }
            else if(col - 1 >= 0 && tiles.get(row * gridSize + col - 1).index == (gridSize * gridSize - 1))
            {
                swapTiles(row, col, row, col - 1);
            }
            else if(col + 1 < gridSize && tiles.get(row * gridSize + col + 1).index == (gridSize * gridSize - 1))
            {
                swapTiles(row, col, row, col + 1);
            }
            
            // Runs after every accepted touch, whether or not a tile moved. A solved board has the
            // blank's index, gridSize*gridSize-1, in the last cell.
            boolean inOrder = true;
            
            for(int i = 0; i < gridSize * gridSize; i++)
            {
                if(tiles.get(i).index != i)
                {
                    inOrder = false;
                    break;
                }
            }

            if(inOrder)	solved = true;
            break;
            
        default:
            isTouched = super.onTouchEvent(evt);
        }
        
        return isTouched;
    }


	/**
	 * run replaces this with a new Paint each frame and uses it for every bitmap draw.
	 */
	Paint paint;
}
