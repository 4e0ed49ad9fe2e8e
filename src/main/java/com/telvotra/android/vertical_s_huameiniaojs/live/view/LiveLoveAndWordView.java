/*
 * Plays a like burst on a canvas sized from the screen: four rotated spark images and five copies
 * of a heart image fly out from a point at the horizontal centre near the bottom, and three word
 * images rise, jiggle, then fly away. The constructors decode the bitmaps first, because the
 * rectangle and path setup that follow read bitmap sizes and mStartYPos. showLoveHillView starts
 * ValueAnimators whose update listeners move shared destination Rects along PathMeasures and call
 * postInvalidate, and onDraw paints the Rects each animator added to its list on start. mAnimCount
 * picks the middle word, advancing after each fly-out when a listener is set and resetting after
 * the third.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.waqu.android.framework.utils.ScreenUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.liveinterface.SimpleAnimationListener;

import java.util.ArrayList;

/**
 * 点赞动画(爱心+文字)
 */
public class LiveLoveAndWordView extends View {

    /**
     * Each constructor runs the same setup, so a change to one has to be copied into the other two
     * to keep inflated and code-built views alike.
     */
    public LiveLoveAndWordView(Context context) {
        super(context);

        // The paint only carries anti-aliasing into the drawBitmap calls in onDraw; no shape is
        // ever stroked with it.
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);

        // Screen size is read once here and every path coordinate is derived from it, so the paths
        // stay fixed for the life of the view even if its real size changes.
        mScreenWidth = ScreenUtil.getScreenWidth(getContext());
        mScreenHeight = ScreenUtil.getScreenHeight(getContext());

        // Order matters: initRect and initPath read bitmap widths and heights, and initPath also
        // reads mStartYPos, all of which initBitmap sets.
        initBitmap();
        initRect();
        initPath();
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from layout
     * XML.
     */
    public LiveLoveAndWordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);

        mScreenWidth = ScreenUtil.getScreenWidth(getContext());
        mScreenHeight = ScreenUtil.getScreenHeight(getContext());

        initBitmap();
        initRect();
        initPath();
    }

    /**
     * Same setup as the other constructors; the three-argument View constructor is annotated for
     * Honeycomb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LiveLoveAndWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);

        mScreenWidth = ScreenUtil.getScreenWidth(getContext());
        mScreenHeight = ScreenUtil.getScreenHeight(getContext());

        initBitmap();
        initRect();
        initPath();
    }

    /**
     * 单独再次满足条件动画播放完毕的回调接口
     */
    public interface HeartAniAgainListener {
        /**
         * Called after the miss or kiss word has flown off, with mAnimCount already advanced, so
         * the receiver can call showLoveHillView to play the next word.
         */
        void onShowLoveAnimAgain();

        /**
         * Called after the love word has flown off, with mAnimCount already reset to 0, ending the
         * three-play sequence.
         */
        void onLoveAnimFinish();
    }

    /**
     * 爱心
     **/
    private Bitmap mHeartBitmap;
    // 源Rect
    private Rect mHeartSrcRect;
    // 目标Rect
    private Rect mHeartDestRect1;
    /**
     * Each heart has its own Rect, moved by its own animator; the same Rect object is added to
     * mHeartDestRectList, so onDraw sees each move without copying.
     */
    private Rect mHeartDestRect2;
    private Rect mHeartDestRect3;
    private Rect mHeartDestRect4;
    private Rect mHeartDestRect5;
    /**
     * Animators are created lazily on the first play and restarted on later plays, keeping the
     * listeners attached when they were built.
     */
    private ValueAnimator mHeartAni1;
    private ValueAnimator mHeartAni2;
    private ValueAnimator mHeartAni3;
    private ValueAnimator mHeartAni4;
    private ValueAnimator mHeartAni5;
    private PathMeasure mHeartPathMeasure1;
    private PathMeasure mHeartPathMeasure2;
    private PathMeasure mHeartPathMeasure3;
    private PathMeasure mHeartPathMeasure4;
    private PathMeasure mHeartPathMeasure5;
    /**
     * Holds the heart Rects whose animators have started; a heart is drawn only after its start
     * delay has passed and it has been added here.
     */
    private ArrayList<Rect> mHeartDestRectList;
    /**
     * Gates onDraw and the fly-out phase; set by showLoveHillView and cleared by stop and recycle.
     */
    private boolean isStart;
    /**
     * Y coordinate where every heart, spark and word path begins; the X is always half the screen
     * width.
     */
    private int mStartYPos;

    /**
     * 喷射线
     **/
    //右侧
    private Bitmap mLineBitmap1;
    /**
     * The right-side spark is rotated 45 and 135 degrees, the left-side one 315 and 250, giving
     * four rays.
     */
    private Bitmap mLineBitmap2;
    //左侧
    private Bitmap mLineBitmap3;
    private Bitmap mLineBitmap4;
    // 目标Rect
    private Rect mLineDestRect1;
    private Rect mLineDestRect2;
    private Rect mLineDestRect3;
    private Rect mLineDestRect4;
    //源Rect
    private ArrayList<Rect> mLineSrcRectList;
    //目标Rect
    private ArrayList<Rect> mLineDestRectList;
    /**
     * One animator per spark, all with mLineDuration and no delay, each moving the matching
     * mLineDestRect along the matching mLinePathMeasure.
     */
    private ValueAnimator mLineAnim1;
    private ValueAnimator mLineAnim2;
    private ValueAnimator mLineAnim3;
    private ValueAnimator mLineAnim4;
    private PathMeasure mLinePathMeasure1;
    private PathMeasure mLinePathMeasure2;
    private PathMeasure mLinePathMeasure3;
    private PathMeasure mLinePathMeasure4;
    /**
     * Index order 0 to 3 matches mLineBitmap1 to 4 and mLineSrcRectList, and onDraw pairs entry i
     * of each list with entry i of mLineDestRectList.
     */
    private ArrayList<Bitmap> mLineBitmapList;

    /**
     * 文字
     **/
    private Bitmap mIWordBitmap;
    /**
     * Each word has a bitmap, a full-size source Rect and a destination Rect moved by its
     * animators; the destination Rects stay the same objects across plays.
     */
    private Rect mIWordSrcRect;
    private Rect mIWordDestRect;
    private Bitmap mMissWordBitmap;
    private Rect mMissWordSrcRect;
    private Rect mMissWordDestRect;
    private Bitmap mKissWordBitmap;
    private Rect mKissWordSrcRect;
    private Rect mKissWordDestRect;
    private Bitmap mLoveWordBitmap;
    private Rect mLoveWordSrcRect;
    private Rect mLoveWordDestRect;
    private Bitmap mYouWordBitmap;
    private Rect mYouWordSrcRect;
    private Rect mYouWordDestRect;
    private ValueAnimator mIWordAnim1;
    private ValueAnimator mIWordAnim2;
    private ValueAnimator mYouWordAnim1;
    private ValueAnimator mYouWordAnim2;
    private PathMeasure mIWordPathMeasure1;
    private PathMeasure mIWordPathMeasure2;
    private PathMeasure mMissWordPathMeasure1;
    private PathMeasure mMissWordPathMeasure2;
    private PathMeasure mKissWordPathMeasure1;
    private PathMeasure mKissWordPathMeasure2;
    private PathMeasure mLoveWordPathMeasure1;
    private PathMeasure mLoveWordPathMeasure2;
    private PathMeasure mYouWordPathMeasure1;
    private PathMeasure mYouWordPathMeasure2;
    /**
     * Entries are added as the word zoom-in animators start; with delays of 100, 200 and 400 ms
     * they arrive as I, middle word, you, which is the index order onDraw relies on.
     */
    private ArrayList<Rect> mWordDestRectList;

    /**
     * Shared by every drawBitmap call in onDraw.
     */
    private Paint mPaint = new Paint();
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * May be null; without it mAnimCount never changes and no end-of-sequence callback is made.
     */
    private HeartAniAgainListener mHeartAniAgainListener;
    /**
     * Scale used by the zoom-out animators; kept as a field so that after the first half of the
     * path the last computed value is held rather than recomputed.
     */
    private float mRadio = 0;

    /**
     * Sparks and hearts both use mLineDuration (1000 ms); the words use mWordDuration (800 ms) for
     * both their rise and their fly-out.
     */
    private long mLineDuration = 1000;
    private long mWordDuration = 800;

    /**
     * Selects the middle word: 0 is miss, 1 is kiss, 2 is love. It only moves when a fly-out ends
     * with a listener set.
     */
    private int mAnimCount = 0;

    /**
     * 初始化Rect
     */
    private void initRect() {
        // Rects are sized from the decoded bitmaps, so this must run after initBitmap.
        initLoveRect();
        initLineRect();
        initWordRect();
    }

    /**
     * 初始化Path
     */
    private void initPath() {
        // Paths start at mStartYPos and some end a bitmap width or height beyond an edge, so this
        // must also run after initBitmap.
        initLovePath();
        initLinePath();
        initWordPath();
    }

    /**
     * 初始化所有的Bitmap
     */
    private void initBitmap() {
        // 初始化爱心源Bitmap
        mHeartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_love_heart);

        // The hill height is 200 dp converted by ScreenUtil.dip2px; the emission point sits that
        // far above the bottom, nudged down by a third of the heart height.
        int hillHeight = ScreenUtil.dip2px(getContext(), 200);
        // Example: screen height 1920, hillHeight 600 and a heart 90 pixels high give 1920 - 600 +
        // 30 = 1350.
        mStartYPos = mScreenHeight - hillHeight + mHeartBitmap.getHeight() / 3;

        // 初始化喷射线(右侧)
        Bitmap rightLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_right_volcano_spark);
        // Rotating with createBitmap yields a new bitmap whose bounds grow to hold the rotated
        // image, so the spark Rects built later use the rotated sizes.
        Matrix matrix1 = new Matrix();
        matrix1.postRotate(45);
        // The final true asks for filtering, smoothing the rotated edges.
        mLineBitmap1 = Bitmap.createBitmap(rightLineBitmap, 0, 0, rightLineBitmap.getWidth(), rightLineBitmap.getHeight(), matrix1, true);

        Matrix matrix2 = new Matrix();
        matrix2.postRotate(135);
        mLineBitmap2 = Bitmap.createBitmap(rightLineBitmap, 0, 0, rightLineBitmap.getWidth(), rightLineBitmap.getHeight(), matrix2, true);

        // 初始化喷射线(左侧)
        Bitmap leftLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_left_volcano_spark);
        Matrix matrix3 = new Matrix();
        matrix3.postRotate(315);
        mLineBitmap3 = Bitmap.createBitmap(leftLineBitmap, 0, 0, leftLineBitmap.getWidth(), leftLineBitmap.getHeight(), matrix3, true);

        Matrix matrix4 = new Matrix();
        matrix4.postRotate(250);
        mLineBitmap4 = Bitmap.createBitmap(leftLineBitmap, 0, 0, leftLineBitmap.getWidth(), leftLineBitmap.getHeight(), matrix4, true);

        if (mLineBitmapList == null) {
            mLineBitmapList = new ArrayList<Bitmap>(4);
        }
        mLineBitmapList.add(mLineBitmap1);
        mLineBitmapList.add(mLineBitmap2);
        mLineBitmapList.add(mLineBitmap3);
        mLineBitmapList.add(mLineBitmap4);

        // The rotated copies are separate bitmaps, so the decoded sources are released once all
        // four rays exist.
        rightLineBitmap.recycle();
        leftLineBitmap.recycle();

        // 初始化文字
        mIWordBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_word_i);
        // Each word bitmap is copied at full size; the rest of the class reads only the field,
        // never the decoded original.
        mIWordBitmap = Bitmap.createBitmap(mIWordBitmap, 0, 0, mIWordBitmap.getWidth(), mIWordBitmap.getHeight());
        mMissWordBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_word_miss);
        mMissWordBitmap = Bitmap.createBitmap(mMissWordBitmap, 0, 0, mMissWordBitmap.getWidth(), mMissWordBitmap.getHeight());
        mKissWordBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_word_kiss);
        mKissWordBitmap = Bitmap.createBitmap(mKissWordBitmap, 0, 0, mKissWordBitmap.getWidth(), mKissWordBitmap.getHeight());
        mLoveWordBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_word_love);
        mLoveWordBitmap = Bitmap.createBitmap(mLoveWordBitmap, 0, 0, mLoveWordBitmap.getWidth(), mLoveWordBitmap.getHeight());
        mYouWordBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_word_you);
        mYouWordBitmap = Bitmap.createBitmap(mYouWordBitmap, 0, 0, mYouWordBitmap.getWidth(), mYouWordBitmap.getHeight());
    }

    /************************************* Love Start *********************************************/
    /**
     * 初始化爱心源及目标Rect
     */
    private void initLoveRect() {
        // 爱心
        mHeartSrcRect = new Rect(0, 0, mHeartBitmap.getWidth(), mHeartBitmap.getHeight());
        // Destination Rects start at the origin with the bitmap size; each animator overwrites all
        // four edges on its first update.
        mHeartDestRect1 = new Rect(0, 0, mHeartBitmap.getWidth(), mHeartBitmap.getHeight());
        mHeartDestRect2 = new Rect(0, 0, mHeartBitmap.getWidth(), mHeartBitmap.getHeight());
        mHeartDestRect3 = new Rect(0, 0, mHeartBitmap.getWidth(), mHeartBitmap.getHeight());
        mHeartDestRect4 = new Rect(0, 0, mHeartBitmap.getWidth(), mHeartBitmap.getHeight());
        mHeartDestRect5 = new Rect(0, 0, mHeartBitmap.getWidth(), mHeartBitmap.getHeight());
    }

    /**
     * 初始化喷射线Rect
     */
    private void initLineRect() {
        // 喷射线
        Rect mLineSrcRect1 = new Rect(0, 0, mLineBitmap1.getWidth(), mLineBitmap1.getHeight());
        // Source Rects cover the whole rotated bitmap, so onDraw scales each full spark into its
        // moving destination Rect.
        Rect mLineSrcRect2 = new Rect(0, 0, mLineBitmap2.getWidth(), mLineBitmap2.getHeight());
        Rect mLineSrcRect3 = new Rect(0, 0, mLineBitmap3.getWidth(), mLineBitmap3.getHeight());
        Rect mLineSrcRect4 = new Rect(0, 0, mLineBitmap4.getWidth(), mLineBitmap4.getHeight());
        mLineDestRect1 = new Rect(0, 0, mLineBitmap1.getWidth(), mLineBitmap1.getHeight());
        mLineDestRect2 = new Rect(0, 0, mLineBitmap2.getWidth(), mLineBitmap2.getHeight());
        mLineDestRect3 = new Rect(0, 0, mLineBitmap3.getWidth(), mLineBitmap3.getHeight());
        mLineDestRect4 = new Rect(0, 0, mLineBitmap4.getWidth(), mLineBitmap4.getHeight());
        // Added in the same 1 to 4 order as mLineBitmapList so index i refers to the same spark in
        // both.
        if (mLineSrcRectList == null) {
            mLineSrcRectList = new ArrayList<Rect>(4);
        }
        mLineSrcRectList.add(mLineSrcRect1);
        mLineSrcRectList.add(mLineSrcRect2);
        mLineSrcRectList.add(mLineSrcRect3);
        mLineSrcRectList.add(mLineSrcRect4);
    }

    /**
     * 初始化文字Rect
     */
    private void initWordRect() {
        // Source Rects cover each whole word bitmap; destination Rects are later centred on a path
        // point and scaled by the zoom animators.
        mIWordSrcRect = new Rect(0, 0, mIWordBitmap.getWidth(), mIWordBitmap.getHeight());
        mMissWordSrcRect = new Rect(0, 0, mMissWordBitmap.getWidth(), mMissWordBitmap.getHeight());
        mKissWordSrcRect = new Rect(0, 0, mKissWordBitmap.getWidth(), mKissWordBitmap.getHeight());
        mLoveWordSrcRect = new Rect(0, 0, mLoveWordBitmap.getWidth(), mLoveWordBitmap.getHeight());
        mYouWordSrcRect = new Rect(0, 0, mYouWordBitmap.getWidth(), mYouWordBitmap.getHeight());
        mIWordDestRect = new Rect(0, 0, mIWordBitmap.getWidth(), mIWordBitmap.getHeight());
        mMissWordDestRect = new Rect(0, 0, mMissWordBitmap.getWidth(), mMissWordBitmap.getHeight());
        mKissWordDestRect = new Rect(0, 0, mKissWordBitmap.getWidth(), mKissWordBitmap.getHeight());
        mLoveWordDestRect = new Rect(0, 0, mLoveWordBitmap.getWidth(), mLoveWordBitmap.getHeight());
        mYouWordDestRect = new Rect(0, 0, mYouWordBitmap.getWidth(), mYouWordBitmap.getHeight());
    }

    /**
     * 爱心Path
     */
    private void initLovePath() {
        // All five heart curves share the same start; quadTo bends each through a control point to
        // an end point beyond a side edge.
        Path path1 = new Path();
        path1.reset();
        // Integer division is done before the float conversion, so on odd widths the start X is
        // rounded down.
        path1.moveTo(mScreenWidth / 2, mStartYPos);
        // Example for a 1080 by 1920 screen with a 90-pixel heart: control point (540, 384), end
        // point (1170, 240), so the heart leaves past the right edge near the top.
        path1.quadTo(mScreenWidth / 2, mScreenHeight / 5, mScreenWidth + mHeartBitmap.getWidth(), mScreenHeight / 8);
        mHeartPathMeasure1 = new PathMeasure(path1, false);

        Path path2 = new Path();
        path2.reset();
        path2.moveTo(mScreenWidth / 2, mStartYPos);
        path2.quadTo(mScreenWidth * 3 / 5, mScreenHeight * 2 / 5, mScreenWidth + mHeartBitmap.getWidth(), mScreenHeight / 3);
        mHeartPathMeasure2 = new PathMeasure(path2, false);

        Path path3 = new Path();
        path3.reset();
        path3.moveTo(mScreenWidth / 2, mStartYPos);
        path3.quadTo(mScreenWidth * 4 / 5, mScreenHeight * 2 / 3, mScreenWidth + mHeartBitmap.getWidth(), mScreenHeight * 5 / 6);
        mHeartPathMeasure3 = new PathMeasure(path3, false);

        Path path4 = new Path();
        path4.reset();
        path4.moveTo(mScreenWidth / 2, mStartYPos);
        // Paths 4 and 5 end at minus the heart width, putting the heart fully past the left edge;
        // paths 1 to 3 end past the right edge.
        path4.quadTo(mScreenWidth / 2, mScreenHeight / 2, -mHeartBitmap.getWidth(), mScreenHeight * 2 / 5);
        mHeartPathMeasure4 = new PathMeasure(path4, false);

        Path path5 = new Path();
        path5.reset();
        path5.moveTo(mScreenWidth / 2, mStartYPos);
        path5.quadTo(mScreenWidth / 4, mScreenHeight * 2 / 3, -mHeartBitmap.getWidth(), mScreenHeight * 6 / 7);
        mHeartPathMeasure5 = new PathMeasure(path5, false);
    }

    /**
     * 喷射线路径
     */
    private void initLinePath() {
        // Spark rays are straight lines from the shared start, two ending past the right edge and
        // two past the left.
        Path path1 = new Path();
        path1.reset();
        path1.moveTo(mScreenWidth / 2, mStartYPos);
        // Example for a 1080 by 1920 screen with a 90-pixel heart: the first ray runs from (540,
        // mStartYPos) to (1170, 768).
        path1.lineTo(mScreenWidth + mHeartBitmap.getWidth(), mScreenHeight * 2 / 5);
        mLinePathMeasure1 = new PathMeasure(path1, false);

        Path path2 = new Path();
        path2.reset();
        path2.moveTo(mScreenWidth / 2, mStartYPos);
        path2.lineTo(mScreenWidth + mHeartBitmap.getWidth(), mScreenHeight * 8 / 9);
        mLinePathMeasure2 = new PathMeasure(path2, false);

        Path path3 = new Path();
        path3.reset();
        path3.moveTo(mScreenWidth / 2, mStartYPos);
        path3.lineTo(-mHeartBitmap.getWidth(), mScreenHeight / 2);
        mLinePathMeasure3 = new PathMeasure(path3, false);

        Path path4 = new Path();
        path4.reset();
        path4.moveTo(mScreenWidth / 2, mStartYPos);
        path4.lineTo(-mHeartBitmap.getWidth(), mScreenHeight * 7 / 8);
        mLinePathMeasure4 = new PathMeasure(path4, false);
    }

    /**
     * 文字路径
     */
    private void initWordPath() {
        // Each word has two phases: a rise to a resting point at three tenths of the screen
        // height, then a second path from that same point off screen.
        Path path1 = new Path();
        path1.reset();
        path1.moveTo(mScreenWidth / 2, mStartYPos);
        path1.quadTo(mScreenWidth * 3 / 8, mScreenHeight / 2, mScreenWidth * 2 / 8, mScreenHeight * 3 / 10);
        mIWordPathMeasure1 = new PathMeasure(path1, false);

        // One Path object is reset and refilled for every measure, and each PathMeasure is built
        // right after its path is complete.
        path1.reset();
        path1.moveTo(mScreenWidth * 2 / 8, mScreenHeight * 3 / 10);
        path1.quadTo(mScreenWidth / 8, mScreenHeight / 10, -mIWordBitmap.getWidth(), mScreenHeight * 2 / 10);
        mIWordPathMeasure2 = new PathMeasure(path1, false);

        // Middle word paths are identical for miss, kiss and love: a straight rise along the
        // centre line.
        path1.reset();
        path1.moveTo(mScreenWidth / 2, mStartYPos);
        path1.lineTo(mScreenWidth / 2, mScreenHeight * 3 / 10);
        mMissWordPathMeasure1 = new PathMeasure(path1, false);

        path1.reset();
        path1.moveTo(mScreenWidth / 2, mScreenHeight * 3 / 10);
        // The middle word leaves upward, ending its own height above the top edge.
        path1.lineTo(mScreenWidth / 2, -mMissWordBitmap.getHeight());
        mMissWordPathMeasure2 = new PathMeasure(path1, false);

        path1.reset();
        path1.moveTo(mScreenWidth / 2, mStartYPos);
        path1.lineTo(mScreenWidth / 2, mScreenHeight * 3 / 10);
        mKissWordPathMeasure1 = new PathMeasure(path1, false);

        path1.reset();
        path1.moveTo(mScreenWidth / 2, mScreenHeight * 3 / 10);
        path1.lineTo(mScreenWidth / 2, -mKissWordBitmap.getHeight());
        mKissWordPathMeasure2 = new PathMeasure(path1, false);

        path1.reset();
        path1.moveTo(mScreenWidth / 2, mStartYPos);
        path1.lineTo(mScreenWidth / 2, mScreenHeight * 3 / 10);
        mLoveWordPathMeasure1 = new PathMeasure(path1, false);

        path1.reset();
        path1.moveTo(mScreenWidth / 2, mScreenHeight * 3 / 10);
        path1.lineTo(mScreenWidth / 2, -mLoveWordBitmap.getHeight());
        mLoveWordPathMeasure2 = new PathMeasure(path1, false);

        // You mirrors I: a curve right of centre to six eighths of the width.
        path1.reset();
        path1.moveTo(mScreenWidth / 2, mStartYPos);
        path1.quadTo(mScreenWidth * 5 / 8, mScreenHeight / 2, mScreenWidth * 6 / 8, mScreenHeight * 3 / 10);
        mYouWordPathMeasure1 = new PathMeasure(path1, false);

        path1.reset();
        path1.moveTo(mScreenWidth * 6 / 8, mScreenHeight * 3 / 10);
        // You leaves past the right edge by its own width.
        path1.quadTo(mScreenWidth * 7 / 8, mScreenHeight / 10, mScreenWidth + mYouWordBitmap.getWidth(), mScreenHeight * 2 / 10);
        mYouWordPathMeasure2 = new PathMeasure(path1, false);
    }

    /**
     * 显示爱心动画
     */
    public void showLoveHillView() {
        // Returns without starting anything when any bitmap is null, which is the state after
        // recycle.
        if (mHeartBitmap == null || mLineBitmap1 == null || mLineBitmap2 == null || mLineBitmap3 == null
                || mLineBitmap4 == null || mIWordBitmap == null || mMissWordBitmap == null
                || mKissWordBitmap == null || mLoveWordBitmap == null || mYouWordBitmap == null) {
            return;
        }

        // 喷射线动画
        createLineAnim();

        // 爱心动画
        createLoveAnim();

        // 文字动画
        createWordAnim();

        // 抖动动画
        createFlutterAnim();

        // onDraw paints nothing until this flag is set; sparks, hearts, words and jiggles are all
        // scheduled before it.
        isStart = true;
    }

    /**
     * 线动画
     */
    private void createLineAnim() {
        // The list is created on first use and cleared on each play, so each start listener adds
        // its Rect only once per play.
        if (mLineDestRectList == null) {
            mLineDestRectList = new ArrayList<Rect>(4);
        }
        mLineDestRectList.clear();

        // Built once and restarted on later plays; the start listener added in createAnimation
        // adds the Rect again each time.
        if (mLineAnim1 == null) {
            mLineAnim1 = createAnimation(mLineDestRectList, mLinePathMeasure1, mLineDestRect1, mLineBitmap1, mLineDuration, 0);
        }
        if (mLineAnim2 == null) {
            mLineAnim2 = createAnimation(mLineDestRectList, mLinePathMeasure2, mLineDestRect2, mLineBitmap2, mLineDuration, 0);
        }
        if (mLineAnim3 == null) {
            mLineAnim3 = createAnimation(mLineDestRectList, mLinePathMeasure3, mLineDestRect3, mLineBitmap3, mLineDuration, 0);
        }
        if (mLineAnim4 == null) {
            mLineAnim4 = createAnimation(mLineDestRectList, mLinePathMeasure4, mLineDestRect4, mLineBitmap4, mLineDuration, 0);
            // Only the last ray clears the list: all four rays share duration and delay and this
            // one is started last, so its end removes every spark from the next draw.
            mLineAnim4.addListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mLineDestRectList != null) {
                        mLineDestRectList.clear();
                    }
                }
            });
        }

        // Starting in order 1 to 4 with no delay is what makes mLineDestRectList line up with the
        // bitmap order onDraw uses.
        mLineAnim1.start();
        mLineAnim2.start();
        mLineAnim3.start();
        mLineAnim4.start();
    }

    /**
     * 爱心动画
     */
    private void createLoveAnim() {
        // No end listener removes the hearts; each path ends a heart width past a side edge, so
        // the final frame draws it out of view until the next play clears the list.
        if (mHeartDestRectList == null) {
            mHeartDestRectList = new ArrayList<Rect>(5);
        }
        // Clearing here drops the previous play's Rects before any heart starts.
        mHeartDestRectList.clear();

        if (mHeartAni1 == null) {
            // Hearts start after 200 to 400 ms of delay, so they follow the sparks out; they reuse
            // the spark duration of 1000 ms.
            mHeartAni1 = createAnimation(mHeartDestRectList, mHeartPathMeasure1, mHeartDestRect1, mHeartBitmap, mLineDuration, 200);
        }
        if (mHeartAni2 == null) {
            mHeartAni2 = createAnimation(mHeartDestRectList, mHeartPathMeasure2, mHeartDestRect2, mHeartBitmap, mLineDuration, 300);
        }
        if (mHeartAni3 == null) {
            mHeartAni3 = createAnimation(mHeartDestRectList, mHeartPathMeasure3, mHeartDestRect3, mHeartBitmap, mLineDuration, 350);
        }
        if (mHeartAni4 == null) {
            mHeartAni4 = createAnimation(mHeartDestRectList, mHeartPathMeasure4, mHeartDestRect4, mHeartBitmap, mLineDuration, 300);
        }
        if (mHeartAni5 == null) {
            mHeartAni5 = createAnimation(mHeartDestRectList, mHeartPathMeasure5, mHeartDestRect5, mHeartBitmap, mLineDuration, 400);
        }

        // Each start runs the animator's delay, then the start listener adds its Rect and updates
        // begin.
        mHeartAni1.start();
        mHeartAni2.start();
        mHeartAni3.start();
        mHeartAni4.start();
        mHeartAni5.start();
    }

    /**
     * 文字动画
     */
    private void createWordAnim() {

        // Unlike the spark and heart lists, this one is not cleared here; the miss and kiss
        // fly-out end listeners clear it.
        if (mWordDestRectList == null) {
            mWordDestRectList = new ArrayList<Rect>(3);
        }

        // I
        if (mIWordAnim1 == null) {
            mIWordAnim1 = createZoomInAnimation(mWordDestRectList, mIWordPathMeasure1, mIWordDestRect, mIWordBitmap, mWordDuration, 100);
        }
        mIWordAnim1.start();

        // miss || kiss || love
        if (mAnimCount == 0) {
            // A new animator each time, not stored in a field, so recycle does not touch it; delay
            // 200 ms puts this word at index 1.
            ValueAnimator mMissWordAnim1 = createZoomInAnimation(mWordDestRectList, mMissWordPathMeasure1, mMissWordDestRect, mMissWordBitmap, mWordDuration, 200);
            mMissWordAnim1.start();
        } else if (mAnimCount == 1) {
            ValueAnimator mKissWordAnim1 = createZoomInAnimation(mWordDestRectList, mKissWordPathMeasure1, mKissWordDestRect, mKissWordBitmap, mWordDuration, 200);
            mKissWordAnim1.start();
        } else if (mAnimCount == 2) {
            ValueAnimator mLoveWordAnim1 = createZoomInAnimation(mWordDestRectList, mLoveWordPathMeasure1, mLoveWordDestRect, mLoveWordBitmap, mWordDuration, 200);
            mLoveWordAnim1.start();
        }

        // you
        if (mYouWordAnim1 == null) {
            // Delay 400 ms puts you at index 2; it finishes its rise at 400 + 800 = 1200 ms, which
            // createFlutterAnim uses as its start delay.
            mYouWordAnim1 = createZoomInAnimation(mWordDestRectList, mYouWordPathMeasure1, mYouWordDestRect, mYouWordBitmap, mWordDuration, 400);
        }
        mYouWordAnim1.start();
    }

    /**
     * 创建喷线和爱心动画
     */
    private ValueAnimator createAnimation(final ArrayList<Rect> destRectList, final PathMeasure pathMeasure, final Rect destRect, final Bitmap bitmap, final long duration, final long delay) {
        // The array is reused on every update to receive the x, y point from getPosTan.
        final float[] position = new float[2];

        // Animates distance along the path from 0 to its full length, so getPosTan turns each
        // value into a point on the curve.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            // 获取当前点坐标封装到position
            pathMeasure.getPosTan(value, position, null);
            // 更新目标Rect
            destRect.left = (int) (position[0] - (bitmap.getWidth() / 2));
            // The Rect is centred on the point at full bitmap size; example: point (540, 1350) and
            // a 90 by 90 bitmap give (495, 1305, 585, 1395).
            destRect.top = (int) (position[1] - (bitmap.getHeight() / 2));
            destRect.right = (int) (position[0] + (bitmap.getWidth() / 2));
            destRect.bottom = (int) (position[1] + (bitmap.getHeight() / 2));
            // postInvalidate schedules onDraw, which reads the Rect just updated.
            postInvalidate();
        });
        valueAnimator.setDuration(duration);
        // The delay runs before onAnimationStart, so the Rect joins the list only once it is about
        // to move.
        valueAnimator.setStartDelay(delay);
        valueAnimator.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (destRectList != null) {
                    destRectList.add(destRect);
                }
            }
        });
        return valueAnimator;
    }

    /**
     * 创建文字动画
     */
    private ValueAnimator createZoomInAnimation(final ArrayList<Rect> destRectList, final PathMeasure pathMeasure, final Rect destRect, final Bitmap bitmap, final long duration, final long delay) {
        // Like createAnimation, but the drawn size grows from nothing to full as the word travels.
        final float[] position = new float[2];

        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            pathMeasure.getPosTan(value, position, null);// 获取当前点坐标封装到position
            // 更新目标Rect
            float radio = value / pathMeasure.getLength();
            // The scale is the fraction of path covered; example: halfway along, a 200 by 100
            // bitmap gets half-extents 100 * 0.5 and 50 * 0.5, a 100 by 50 Rect. The halving is
            // integer division before the float multiply.
            destRect.left = (int) (position[0] - (bitmap.getWidth() / 2 * radio));
            destRect.top = (int) (position[1] - (bitmap.getHeight() / 2 * radio));
            destRect.right = (int) (position[0] + (bitmap.getWidth() / 2 * radio));
            destRect.bottom = (int) (position[1] + (bitmap.getHeight() / 2 * radio));
            postInvalidate();
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(delay);
        valueAnimator.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (destRectList != null) {
                    destRectList.add(destRect);
                }
            }
        });
        return valueAnimator;
    }

    /**
     * 创建抖动动画
     */
    private void createFlutterAnim() {
        // 800 + 400 = 1200 ms, the moment the you word, the last to start, finishes its rise, so
        // all three words jiggle from where they landed.
        long delay = mWordDuration + 400;
        // The jiggle animators start at once with this delay and are not stored, so recycle leaves
        // them alone; their effects stop mattering once isStart is false.
        createLeftFlutterAnim(mIWordDestRect, mIWordBitmap, 500, delay);
        if (mAnimCount == 0) {// miss
            createMidFlutterAnim(mMissWordDestRect, mMissWordBitmap, 500, delay);
        } else if (mAnimCount == 1) {// kiss
            createMidFlutterAnim(mKissWordDestRect, mKissWordBitmap, 500, delay);
        } else if (mAnimCount == 2) {// love
            createMidFlutterAnim(mLoveWordDestRect, mLoveWordBitmap, 500, delay);
        }

        // The fly-out phase hangs off the you jiggle, which ends 1200 + 500 = 1700 ms after
        // showLoveHillView.
        ValueAnimator youWordAni = createRightFlutterAnim(mYouWordDestRect, mYouWordBitmap, 500, delay);
        youWordAni.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                createSecondWordAnim();
            }
        });
    }

    /**
     * 左边抖动动画
     */
    private ValueAnimator createLeftFlutterAnim(final Rect destRect, final Bitmap bitmap, final long duration, final long delay) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -2, 0, 3);
        // The centre is captured once at start so each update adds an offset to a fixed point
        // instead of to the previous offset.
        final Point point = new Point();
        valueAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            // 更新目标Rect
            destRect.left = point.x - bitmap.getWidth() / 2 + value;
            // Example: centre (270, 576), value 3 and a 100-wide bitmap give left 270 - 50 + 3 =
            // 223 and a Rect lifted 3 pixels.
            destRect.top = point.y - bitmap.getHeight() / 2 - value;
            destRect.right = point.x + bitmap.getWidth() / 2 + value;
            destRect.bottom = point.y + bitmap.getHeight() / 2 - value;
            postInvalidate();
        });
        // On start the Rect still holds the last frame of the zoom-in, whose centre is the resting
        // point of the word.
        valueAnimator.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                point.x = (destRect.left + destRect.right) / 2;
                point.y = (destRect.top + destRect.bottom) / 2;
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(delay);
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * 中间抖动动画
     */
    private ValueAnimator createMidFlutterAnim(final Rect destRect, final Bitmap bitmap, final long duration, final long delay) {
        // Offsets 0, 3, 0 move only vertically: the middle word bobs up 3 pixels and back.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 3, 0);
        final Point point = new Point();
        valueAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            // 更新目标Rect
            destRect.left = point.x - bitmap.getWidth() / 2;
            // The width is untouched, so the middle word stays horizontally centred.
            destRect.top = point.y - bitmap.getHeight() / 2 - value;
            destRect.right = point.x + bitmap.getWidth() / 2;
            destRect.bottom = point.y + bitmap.getHeight() / 2 - value;
            postInvalidate();
        });
        valueAnimator.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                point.x = (destRect.left + destRect.right) / 2;
                point.y = (destRect.top + destRect.bottom) / 2;
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(delay);
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * 右边抖动动画
     */
    private ValueAnimator createRightFlutterAnim(final Rect destRect, final Bitmap bitmap, final long duration, final long delay) {
        // Offsets 0, 2, 0 move you diagonally up and right by 2 pixels and back.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 2, 0);
        final Point point = new Point();
        valueAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            // 更新目标Rect
            destRect.left = point.x - bitmap.getWidth() / 2 + value;
            // The same centre-plus-offset scheme as the left jiggle, mirrored by the positive x
            // offsets.
            destRect.top = point.y - bitmap.getHeight() / 2 - value;
            destRect.right = point.x + bitmap.getWidth() / 2 + value;
            destRect.bottom = point.y + bitmap.getHeight() / 2 - value;
            postInvalidate();
        });
        valueAnimator.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                point.x = (destRect.left + destRect.right) / 2;
                point.y = (destRect.top + destRect.bottom) / 2;
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(delay);
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * 文字飞出动画
     */
    private void createSecondWordAnim() {
        // Returns when stop or recycle ran while the jiggle was pending, so no fly-out starts for
        // a stopped view.
        if (!isStart) {
            return;
        }

        if (mIWordAnim2 == null) {
            mIWordAnim2 = createAnimation(null, mIWordPathMeasure2, mIWordDestRect, mIWordBitmap, mWordDuration, 0);
        }
        mIWordAnim2.start();

        // miss || kiss || love
        if (mAnimCount == 0) {
            // A new shrinking animator each play; its end listener drives the sequence to the next
            // word.
            ValueAnimator mMissWordAnim2 = createZoomOutAnim(mMissWordPathMeasure2, mMissWordDestRect, mMissWordBitmap, mWordDuration, 0);
            mMissWordAnim2.addListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clearing before the callback gives the next play an empty list, so the three
                    // new start listeners refill indices 0, 1 and 2 in order.
                    if (mWordDestRectList != null) {
                        mWordDestRectList.clear();
                    }
                    // The count is advanced before the callback so a showLoveHillView call made
                    // inside it already picks kiss after miss, or love after kiss.
                    if (mHeartAniAgainListener != null) {
                        mAnimCount++;
                        // 再次满足条件回调
                        mHeartAniAgainListener.onShowLoveAnimAgain();
                    }
                }
            });
            mMissWordAnim2.start();
        } else if (mAnimCount == 1) {
            ValueAnimator mKissWordAnim2 = createZoomOutAnim(mKissWordPathMeasure2, mKissWordDestRect, mKissWordBitmap, mWordDuration, 0);
            mKissWordAnim2.addListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mWordDestRectList != null) {
                        mWordDestRectList.clear();
                    }
                    if (mHeartAniAgainListener != null) {
                        mAnimCount++;
                        // 再次满足条件回调
                        mHeartAniAgainListener.onShowLoveAnimAgain();
                    }
                }
            });
            mKissWordAnim2.start();
        } else if (mAnimCount == 2) {
            // The last word of the sequence; its end resets mAnimCount instead of advancing it.
            ValueAnimator mLoveWordAnim2 = createZoomOutAnim(mLoveWordPathMeasure2, mLoveWordDestRect, mLoveWordBitmap, mWordDuration, 0);
            mLoveWordAnim2.addListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only with a listener set does the count return to 0; the word list is not
                    // cleared on this branch.
                    if (mHeartAniAgainListener != null) {
                        // 复原
                        mAnimCount = 0;
                        // 爱心动画整体完毕
                        mHeartAniAgainListener.onLoveAnimFinish();
                    }
                }
            });
            mLoveWordAnim2.start();
        }

        if (mYouWordAnim2 == null) {
            mYouWordAnim2 = createAnimation(null, mYouWordPathMeasure2, mYouWordDestRect, mYouWordBitmap, mWordDuration, 0);
        }
        mYouWordAnim2.start();
    }

    /***
     * 文字逐渐缩小动画
     */
    private ValueAnimator createZoomOutAnim(final PathMeasure pathMeasure, final Rect destRect, final Bitmap bitmap, final long duration, final long delay) {
        // Shrinks the word during the first half of its path and holds that size for the rest; the
        // Rect is not added to any list because it is already in mWordDestRectList.
        final float[] position = new float[2];

        // Built fresh on each play and not stored, with no start delay in its only use.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            pathMeasure.getPosTan(value, position, null);// 获取当前点坐标封装到position

            // 前半段缩小,后半段保持缩放比例
            if (value <= pathMeasure.getLength() / 2f) {
                // Example: path length 1000 and value 250 give 1 - 0.25 = 0.75; at value 500 the
                // scale is 0.5, and past halfway the last value set, close to 0.5, is held.
                mRadio = 1 - value / pathMeasure.getLength();
            }

            // 更新目标Rect
            destRect.left = (int) (position[0] - (bitmap.getWidth() * mRadio / 2));
            // The Rect stays centred on the path point and is scaled by mRadio in both directions.
            destRect.top = (int) (position[1] - (bitmap.getHeight() * mRadio / 2));
            destRect.right = (int) (position[0] + (bitmap.getWidth() * mRadio / 2));
            destRect.bottom = (int) (position[1] + (bitmap.getHeight() * mRadio / 2));
            postInvalidate();
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(delay);
        return valueAnimator;
    }

    /**
     * Draw order is hearts, then sparks, then words, so words appear on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first showLoveHillView or after stop, though animators may
        // still be running.
        if (!isStart) {
            return;
        }

        // 爱心
        for (int i = 0; i < mHeartDestRectList.size(); i++) {
            // Every heart uses the same bitmap and full source Rect, scaled into its moving Rect.
            canvas.drawBitmap(mHeartBitmap, mHeartSrcRect, mHeartDestRectList.get(i), mPaint);
        }

        // 喷射线
        for (int i = 0; i < mLineDestRectList.size(); i++) {
            // Entry i of each spark list refers to the same ray, which relies on the rays being
            // added in start order.
            canvas.drawBitmap(mLineBitmapList.get(i), mLineSrcRectList.get(i), mLineDestRectList.get(i), mPaint);
        }

        // 文字
        for (int i = 0; i < mWordDestRectList.size(); i++) {
            // Index 0 is drawn through the list entry, which is the I Rect.
            if (i == 0) {
                canvas.drawBitmap(mIWordBitmap, mIWordSrcRect, mWordDestRectList.get(i), mPaint);
            }

            // The middle and you words are drawn through their field Rects; the list size only
            // decides whether their slot has started yet.
            if (i == 1) {
                // miss/kiss/love
                if (mAnimCount == 0) {
                    canvas.drawBitmap(mMissWordBitmap, mMissWordSrcRect, mMissWordDestRect, mPaint);
                } else if (mAnimCount == 1) {
                    canvas.drawBitmap(mKissWordBitmap, mKissWordSrcRect, mKissWordDestRect, mPaint);
                } else if (mAnimCount == 2) {
                    canvas.drawBitmap(mLoveWordBitmap, mLoveWordSrcRect, mLoveWordDestRect, mPaint);
                }
            }

            // You appears only once three entries exist, after its 400 ms delay.
            if (i == 2) {
                canvas.drawBitmap(mYouWordBitmap, mYouWordSrcRect, mYouWordDestRect, mPaint);
            }
        }
    }

    /**
     * 停止动画
     */
    public void stop() {
        // Only clears the flag; running animators keep moving Rects, but nothing is drawn and no
        // fly-out phase starts.
        isStart = false;
    }

    /**
     * 回收内存
     */
    public void recycle() {
        // Stopping first makes a pending jiggle end listener return early in createSecondWordAnim.
        stop();

        // With their listeners removed these animators no longer move Rects, add to lists or
        // invalidate, and the null fields let a later play rebuild them.
        if (mHeartAni1 != null) {
            mHeartAni1.removeAllUpdateListeners();
            mHeartAni1.removeAllListeners();
            mHeartAni1 = null;
        }
        if (mHeartAni2 != null) {
            mHeartAni2.removeAllUpdateListeners();
            mHeartAni2.removeAllListeners();
            mHeartAni2 = null;
        }
        if (mHeartAni3 != null) {
            mHeartAni3.removeAllUpdateListeners();
            mHeartAni3.removeAllListeners();
            mHeartAni3 = null;
        }
        if (mHeartAni4 != null) {
            mHeartAni4.removeAllUpdateListeners();
            mHeartAni4.removeAllListeners();
            mHeartAni4 = null;
        }
        if (mHeartAni5 != null) {
            mHeartAni5.removeAllUpdateListeners();
            mHeartAni5.removeAllListeners();
            mHeartAni5 = null;
        }

        if (mLineAnim1 != null) {
            mLineAnim1.removeAllUpdateListeners();
            mLineAnim1.removeAllListeners();
            mLineAnim1 = null;
        }
        if (mLineAnim2 != null) {
            mLineAnim2.removeAllUpdateListeners();
            mLineAnim2.removeAllListeners();
            mLineAnim2 = null;
        }
        if (mLineAnim3 != null) {
            mLineAnim3.removeAllUpdateListeners();
            mLineAnim3.removeAllListeners();
            mLineAnim3 = null;
        }
        if (mLineAnim4 != null) {
            mLineAnim4.removeAllUpdateListeners();
            mLineAnim4.removeAllListeners();
            mLineAnim4 = null;
        }

        if (mIWordAnim1 != null) {
            mIWordAnim1.removeAllUpdateListeners();
            mIWordAnim1.removeAllListeners();
            mIWordAnim1 = null;
        }

        if (mIWordAnim2 != null) {
            mIWordAnim2.removeAllUpdateListeners();
            mIWordAnim2.removeAllListeners();
            mIWordAnim2 = null;
        }

        if (mYouWordAnim1 != null) {
            mYouWordAnim1.removeAllUpdateListeners();
            mYouWordAnim1.removeAllListeners();
            mYouWordAnim1 = null;
        }
        if (mYouWordAnim2 != null) {
            mYouWordAnim2.removeAllUpdateListeners();
            mYouWordAnim2.removeAllListeners();
            mYouWordAnim2 = null;
        }

        // Lists are dropped so their Rects are released; the create methods recreate them if a
        // play ever runs again.
        if (mHeartDestRectList != null) {
            mHeartDestRectList.clear();
            mHeartDestRectList = null;
        }

        if (mWordDestRectList != null) {
            mWordDestRectList.clear();
            mWordDestRectList = null;
        }

        if (mLineSrcRectList != null) {
            mLineSrcRectList.clear();
            mLineSrcRectList = null;
        }
        if (mLineDestRectList != null) {
            mLineDestRectList.clear();
            mLineDestRectList = null;
        }
        if (mLineBitmapList != null) {
            mLineBitmapList.clear();
            mLineBitmapList = null;
        }

        // Each bitmap is recycled only once and nulled, which makes the guard in showLoveHillView
        // return on any later call.
        if (mHeartBitmap != null && !mHeartBitmap.isRecycled()) {
            mHeartBitmap.recycle();
            mHeartBitmap = null;
        }

        if (mLineBitmap1 != null && !mLineBitmap1.isRecycled()) {
            mLineBitmap1.recycle();
            mLineBitmap1 = null;
        }
        if (mLineBitmap2 != null && !mLineBitmap2.isRecycled()) {
            mLineBitmap2.recycle();
            mLineBitmap2 = null;
        }
        if (mLineBitmap3 != null && !mLineBitmap3.isRecycled()) {
            mLineBitmap3.recycle();
            mLineBitmap3 = null;
        }
        if (mLineBitmap4 != null && !mLineBitmap4.isRecycled()) {
            mLineBitmap4.recycle();
            mLineBitmap4 = null;
        }

        if (mIWordBitmap != null && !mIWordBitmap.isRecycled()) {
            mIWordBitmap.recycle();
            mIWordBitmap = null;
        }
        if (mMissWordBitmap != null && !mMissWordBitmap.isRecycled()) {
            mMissWordBitmap.recycle();
            mMissWordBitmap = null;
        }
        if (mKissWordBitmap != null && !mKissWordBitmap.isRecycled()) {
            mKissWordBitmap.recycle();
            mKissWordBitmap = null;
        }
        if (mLoveWordBitmap != null && !mLoveWordBitmap.isRecycled()) {
            mLoveWordBitmap.recycle();
            mLoveWordBitmap = null;
        }
        if (mYouWordBitmap != null && !mYouWordBitmap.isRecycled()) {
            mYouWordBitmap.recycle();
            mYouWordBitmap = null;
        }
    }

    /**
     * Without a listener, mAnimCount never changes, so each play shows the same middle word and no
     * finish callback is made.
     */
    public void setHeartAniAgainListener(HeartAniAgainListener mHeartAniAgainListener) {
        this.mHeartAniAgainListener = mHeartAniAgainListener;
    }
}
