/*
 * Base class for a SurfaceView that runs its own render loop. A background thread applies queued
 * timed actions to a root sprite, animates and updates it, then draws it about every 33 ms. Touch
 * and gesture callbacks on the UI thread only queue actions or adjust the shared scroll and fling
 * tasks under the events lock, while the loop holds the rootSprite lock to update and draw.
 * Gaining window focus sets the ScreenHelper metrics, runs onUpdate once and creates the scroll
 * and fling tasks, so it must precede onDown, onScroll and onFling. Surface callbacks start and
 * stop the thread.
 */
package jp.co.cyrenia.lib.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyrenia.lib.menu.animation.TranslateAnimation;
import jp.co.cyrenia.lib.surface.event.MoveTask;
import jp.co.cyrenia.lib.surface.event.OffsetTask;
import jp.co.cyrenia.lib.surface.event.PanTask;
import jp.co.cyrenia.lib.surface.event.PendingScroll;
import jp.co.cyrenia.lib.surface.event.ShiftTask;
import jp.co.cyrenia.lib.surface.event.TimedAction;
import jp.co.cyrenia.lib.scene.EmptySprite;

/**
 * SurfaceViewの描画基底クラス。<br>
 */
public abstract class GameSurfaceView extends SurfaceView  implements GestureDetector.OnGestureListener,SurfaceHolder.Callback,Runnable,EventListener {

	/**
	 * Loop flag read by the render thread; it is set on surface creation and cleared on
	 * destruction.
	 */
	private boolean running;
	private Thread renderThread;
	/**
	 * Keeps onUpdate to the first focus gain only.
	 */
	protected boolean initialized = false;
	/**
	 * When false, onTouchEvent takes events without queuing actions or passing them to the gesture
	 * detector.
	 */
	protected boolean touchEnabled = true;
	private GestureDetector gestureDetector = null;
	/**
	 * Painted over the cleared canvas each frame; the default 0 is fully transparent.
	 */
	protected int backgroundColor = 0;

    protected EmptySprite rootSprite;

    /**
     * Replaced by a fresh instance on each focus gain; onScroll adds into whichever instance is
     * current.
     */
    private PendingScroll pendingScroll;

    /**
     * A single fling task that is reused: onDown and onScroll stamp its touchTime, and onFling
     * restarts it and queues it.
     */
    private MoveTask moveTask;

    /**
     * FPS描画用フラグ。<br>
     * trueに設定すると左上に実測FPSが描画される。<br>
     */
    protected boolean showFps = false;

    protected TextPaintHolder textPaintHolder=new TextPaintHolder();

    private FpsCounter fpsCounter=new FpsCounter();

    /**コンストラクタ。*/
    public GameSurfaceView(Context context) {
        super(context);

        // Set here so ScreenHelper resource and bitmap calls work from construction on.
        ScreenHelper.setContext(context);
        rootSprite=new EmptySprite();
        rootSprite.screenAnchored=true;
        
        gestureDetector=new GestureDetector(context,this);
        
        // Registers for surface created, changed and destroyed callbacks, which start and stop the
        // render thread.
        this.getHolder().addCallback(this);

        // 自分に描画領域のタッチ入力(Touch Event)を利用する
        this.setFocusable(true);
        
        // Routes ScreenHelper.addEvent and removeEvent to this view's queues.
        ScreenHelper.setEventListener(this);

    }

    /**
     * Sizes the root sprite to the view in design units, scaled width by design height.
     */
    private void updateScale(){
        rootSprite.area.width=(int) ScreenHelper.scaledWidth;
        rootSprite.area.height=(int) ScreenHelper.designHeight;
    }

    /**
     * 要求した子クラスが実装すべきメソッドです。
     */
    public abstract void onUpdate();

    /**
     * 描画前に塗りつぶす色を設定する。
     * @param color 色
     */
    public final void setDrawColor(int color) {
    	this.backgroundColor = color;
    }

    //EventListener
    @Override
    public final void addEvent(TimedAction act) {
        // Adds go to pendingEvents, not events, so an action added during a frame, even from an
        // action's update on the render thread, joins the next frame and does not alter the pass
        // in progress.
        synchronized(events){
            pendingEvents.add(act);
        }
    }

    /**
     * Removal works on events directly, so an action still waiting in pendingEvents is not removed
     * and will run.
     */
    @Override
    public final void removeEvent(TimedAction act) {
        synchronized(events){
            events.remove(act);
        }
    }

    /*
     * (非 Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override 
    public boolean onDown(MotionEvent e) {
        synchronized(events){
            // The lock orders this write with the render thread's use of the fling task.
            moveTask.touchTime=System.currentTimeMillis();
        }

        {
            EmptySprite sprite=rootSprite;

            OffsetTask offset=new OffsetTask();

            offset.target=sprite;

            // Converts the touch point to design units relative to the view centre. On a 720×1281
            // view, scale is 1.5 and scaledWidth is 480, so a touch at (600, 300) becomes (400,
            // 200) minus the centre (240, 427), an offset of (160, -227).
            float sx=e.getX()/ScreenHelper.scale;
            float sy=e.getY()/ScreenHelper.scale;
            float cx=sx-ScreenHelper.scaledWidth/2;
            float cy=sy-ScreenHelper.designHeight/2 ;

            offset.dx=(int) cx;offset.dy=(int)cy;
            this.addEvent(offset);
        }


        // Returning true lets GestureDetector go on reporting scroll, fling and tap for this
        // gesture.
        return true;
    }

    /**
     * Used only under its own lock; the render thread walks it each frame and drops actions whose
     * update returns true.
     */
    private List events=new LinkedList();
    /**
     * Staging list merged into events at the start of each frame.
     */
    private List pendingEvents=new LinkedList();

    /*
     * (非 Javadoc)
     * 
     * @see
     * android.view.GestureDetector.OnGestureListener#onLongPress(android.view
     * .MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent e) {
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view
     * .MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        synchronized(events){
            // distanceX is added with its sign flipped, so a positive product means the pending
            // amount points against the new movement. In that case it is dropped and a reversal
            // starts from zero, while movement in the same direction keeps adding up.
            if(pendingScroll.pendingDx*distanceX>0){
                pendingScroll.pendingDx=0;
            }
            if(pendingScroll.pendingDy*distanceY>0){
                pendingScroll.pendingDy=0;
            }
            // Stored in design units: a distanceX of 30 at scale 1.5 adds -20.
            pendingScroll.pendingDx+=-distanceX/ScreenHelper.scale;
            pendingScroll.pendingDy+=-distanceY/ScreenHelper.scale;

            // Physical offset from the centre divided by scale gives the same design coordinates
            // as the conversion in onDown, since screenWidth/(2·scale) equals scaledWidth/2.
            pendingScroll.originX=(e2.getX()-ScreenHelper.screenWidth/2)/ScreenHelper.scale;
            pendingScroll.originY=(e2.getY()-ScreenHelper.screenHeight/2)/ScreenHelper.scale;

            moveTask.touchTime=System.currentTimeMillis();
        }
        return false;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * android.view.GestureDetector.OnGestureListener#onShowPress(android.view
     * .MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent e) {
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view
     * .MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        {
            EmptySprite sprite=rootSprite;

            // A tap queues a PanTask carrying the tap's centre-relative offset, computed as in
            // onDown.
            PanTask offset=new PanTask();

            offset.target=sprite;

            float sx=e.getX()/ScreenHelper.scale;
            float sy=e.getY()/ScreenHelper.scale;
            float cx=sx-ScreenHelper.scaledWidth/2;
            float cy=sy-ScreenHelper.designHeight/2 ;

            offset.dx=(int) cx;offset.dy=(int)cy;
            this.addEvent(offset);
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized(events){
            // Velocities and the release point are converted to design units before the shared
            // fling task is restarted.
            float vx=velocityX/ScreenHelper.scale;
            float vy=velocityY/ScreenHelper.scale;
            float x=(e2.getX()-ScreenHelper.screenWidth/2)/ScreenHelper.scale;
            float y=(e2.getY()-ScreenHelper.screenHeight/2)/ScreenHelper.scale;
            this.moveTask.start(x, y,vx,vy);
            // The same MoveTask instance is restarted and queued each time; no new task is
            // created.
            this.addEvent(moveTask);
        }
        return false;        
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(this.touchEnabled){
            // ACTION_MASK drops the pointer-index bits; only the final ACTION_UP, not
            // ACTION_POINTER_UP, queues a ShiftTask.
            int act=event.getAction()&MotionEvent.ACTION_MASK;
            switch(act){
            case MotionEvent.ACTION_UP:
                {
                    EmptySprite sprite=rootSprite;
        
                    ShiftTask offset=new ShiftTask();
        
                    offset.target=sprite;
        
                    float sx=event.getX()/ScreenHelper.scale;
                    float sy=event.getY()/ScreenHelper.scale;
                    float cx=sx-ScreenHelper.scaledWidth/2;
                    float cy=sy-ScreenHelper.designHeight/2 ;
        
                    offset.dx=(int) cx;offset.dy=(int)cy;
                    this.addEvent(offset);
                }
                break;
            }
            // Every event, including an UP just handled, also goes to the gesture detector.
            gestureDetector.onTouchEvent(event);
        }

        // Always true, so the view keeps receiving the rest of each gesture even when touch is
        // disabled.
        return true; 
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if(hasFocus){

            // Recomputed on every focus gain, so a resized view refreshes the shared ScreenHelper
            // values.
            int w=this.getWidth();
            int h=this.getHeight();

            // 1.5 divided by display density: 1.0 at density 1.5 and 0.75 at density 2.0.
            ScreenHelper.densityScale=1.5f/ScreenHelper.getResources().getDisplayMetrics().density;
            ScreenHelper.scale=h/ScreenHelper.designHeight;
            ScreenHelper.aspectRatio=w*1f/h;
            ScreenHelper.scaledWidth=ScreenHelper.designHeight*ScreenHelper.aspectRatio;
            
            ScreenHelper.screenWidth=w;
            ScreenHelper.screenHeight=h;
            
            // Set both ways each time, so compact turns off again when the view grows.
            if(ScreenHelper.scale < ScreenHelper.compactThreshold){
                ScreenHelper.compact=true;
            }else{
                ScreenHelper.compact=false;
            }
            
            updateScale();

            // onUpdate runs under the rootSprite lock, so the render thread never updates or draws
            // a half-built scene.
            if(!initialized){
                initialized=true;

                synchronized(rootSprite){

                    this.onUpdate();
                }				
            }
            
            {
                EmptySprite sprite=rootSprite;
    
                // A fresh zeroed PendingScroll becomes the target of onScroll and is queued for
                // the render loop.
                PendingScroll offset=new PendingScroll();
    
                offset.target=sprite;
    
                offset.pendingDx=0;
                offset.pendingDy=0;
                
                offset.originX=0;
                offset.originY=0;
                pendingScroll=offset;
                this.addEvent(offset);
            }

            {
                EmptySprite sprite = rootSprite;

                // The fling task gets a TranslateAnimation as its scroller and starts at zero
                // position and velocity; it is queued only by onFling.
                TranslateAnimation anim = new TranslateAnimation();
                MoveTask offset = new MoveTask();

                offset.scroller = anim;
                offset.target = sprite;

                offset.start(0, 0, 0, 0);
                moveTask = offset;
            }
        }
    }

    /**
     * スレッド処理。
     */
    @Override
    public void run(){
    	// Each pass is one frame: merge new actions, run them, animate and update the scene, draw,
    	// then sleep.
    	while(this.running){
    	    long t=System.currentTimeMillis();

    	    // イベントを処理し、スプライトを更新する
    	    {
    	        EmptySprite scene=this.rootSprite;
                if(scene!=null){
                    // The scene lock is held across the action pass, animate and update, so
                    // onUpdate and drawing never see the scene mid-step.
                    synchronized(scene){

                        synchronized(events){
                            // Actions added since the last frame join here, under the same lock
                            // that addEvent uses.
                            events.addAll(this.pendingEvents);
                            pendingEvents.clear();
                            int i=0;
                            while(i<events.size()){
                                {
                                    TimedAction ze=(TimedAction) events.get(i);
                                    // true means the action is done: it is removed and i stays
                                    // put, because the next element shifts into index i.
                                    boolean ret=ze.update(t);
                                    if(ret){
                                        events.remove(i);
                                    }else{
                                        i++;
                                    }
                                }
                            }
                        }

                        // Every action has applied before animate and update, and all use the same
                        // frame time t.
                        scene.animate(t);

                        scene.update(t);
                    }
                }
    	    }


            // lockCanvas returns null when no surface is available; drawing is then skipped but
            // the frame timing still runs.
            Canvas canvas=this.getHolder().lockCanvas();

            if(canvas!=null){

                canvas.save();

                // Clearing to transparent first keeps a translucent backgroundColor from building
                // up over earlier frames.
                canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
                canvas.drawColor(backgroundColor);
                
                
                synchronized(rootSprite){
                    rootSprite.draw(canvas);
                }

                if(showFps){
                    fpsCounter.frameCount++;
                    long t2=System.currentTimeMillis();
                    long dt=t2-fpsCounter.lastTime;

                    // Recomputed once at least a second has passed: 31 frames over 1020 ms gives
                    // about 30.4. The first sample starts from lastTime 0, so it shows near zero.
                    if(dt>=1*1000){
                        fpsCounter.fps=fpsCounter.frameCount*1000f/(t2-fpsCounter.lastTime);
                        fpsCounter.lastTime=t2;
                        fpsCounter.frameCount=0;
                    }

                    // Drawn at y equal to the text size so the text sits below the top edge.
                    canvas.drawText(String.valueOf(fpsCounter.fps), 0, fpsCounter.paint.getTextSize(), fpsCounter.paint);
                }

                canvas.restore();

                this.getHolder().unlockCanvasAndPost(canvas);
            }


            // Aims at about 30 frames per second: a 20 ms frame sleeps 13 ms, and a 40 ms frame
            // still sleeps the 5 ms minimum.
            long tickInterval=33;
            long dt=System.currentTimeMillis()-t;
            long sleepTime=tickInterval-dt;
            if(sleepTime<5){
                sleepTime=5;
            }
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) { 
                //スレッドスリープでのエラーはすべてキャッチし無視します。
            }
    	}
     }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the root sprite size in step with ScreenHelper; the metrics change only when
        // window focus is gained.
        updateScale();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.running=true;
        // resetAll runs on every surface creation, before the thread starts.
        rootSprite.resetAll();
        // An existing thread is not duplicated; surfaceDestroyed clears the reference.
        if(renderThread==null){
            renderThread=new Thread(this);
            renderThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.running=false;


        try {
            // Waits at most 100 ms for the loop to see running as false; the reference is dropped
            // even if the thread is still finishing a frame.
            renderThread.join(100);
        } catch (InterruptedException e) {
            //何もしない
        }
        renderThread=null;

    }

}
