/*
 * A libGDX game that draws Spine characters and a one-shot gift animation over the live room, with
 * a nickname label pinned under each character. Public build and set methods may be called from
 * any thread. They post their work to the render thread through Gdx.app.postRunnable, so the
 * character and label fields are written and read on that thread. Before a character is built, the
 * code checks that its role, action and dress assets exist locally; missing parts start a download
 * whose callback builds the character later. render() advances every animation, then
 * WaquShowScreen draws the characters, their labels and the gift in a fixed order. The class also
 * rasterizes text into Pixmaps for FreeFont through an Android Canvas.
 */
package com.telvotra.android.vertical_s_huameiniaojs.waqushow.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.waqu.android.framework.utils.FileHelper;
import com.waqu.android.framework.utils.LogUtil;
import com.waqu.android.framework.utils.ScreenUtil;
import com.waqu.android.framework.utils.StringUtil;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ImExtUserInfo;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.WaquShowDownLoadHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.manager.RoomGiftsManager;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.utils.FileUtil;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.model.WaquXiuDefaultInfo;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.model.WaquXiuRole;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonMeshRenderer;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.util.FreeFont;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.util.FreeListener;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.util.FreePaint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Acts as the Game, the input processor and the FreeListener that FreeFont calls back to draw
 * text.
 */
public class WaquShow extends Game implements InputProcessor, FreeListener {

    private AvLiveActivity mAvLiveActivity;
    private WaquShowScreen mScreen;
    private PolygonSpriteBatch mSpriteBatch;
    /**
     * Built by buildActionActor for the donor or the single action, and drawn with rightLabel.
     */
    private Character mFirstCharacter;
    /**
     * Built by buildActionActor for the target role with the "action_peer" assets, and drawn with
     * leftLabel.
     */
    private Character mSecondCharacter;
    /**
     * Built by buildDefaultAction, buildPreviewRole or a download callback, drawn with myLabel on
     * myStage, and the only character that touchUp tests for taps.
     */
    private Character mEditableCharacter;
    /**
     * Built by buildTalkerAction and drawn with talkerLabel on mTalkerStage only while hideTalker
     * is false.
     */
    private Character mTalkingCharacter;
    private SkeletonRenderer mSkeletonRenderer;
    /**
     * Owned here: it is disposed when setGiftXiu replaces or clears the gift.
     */
    private TextureAtlas mExtraAtlas;
    private Skeleton mExtraSkeleton;
    private AnimationState mExtraAnimState;
    /**
     * Gates only the drawing of the gift skeleton; render keeps advancing its animation either
     * way.
     */
    private boolean mDrawExtra;
    private Stage mWaquStage;
    private Stage mTalkerStage;
    private Stage myStage;
    private Drawable mBgDrawable;
    private FreeFont mFreeFont;
    private Label rightLabel;
    private Label leftLabel;
    private Label talkerLabel;
    private WaquShowAsset mWaquShowAsset;
    private Label myLabel;

    /**
     * Scratch vectors that getBounds fills in touchUp, reused so no vector is allocated per touch.
     */
    private Vector2 offset = new Vector2();
    private Vector2 size = new Vector2();
    /**
     * Starts true, so no talker is drawn until buildTalkerAction finds its assets; while true,
     * each frame discards the talking character.
     */
    private boolean hideTalker = true;
    private WaquShowCallback mWaquShowCallback;
    /**
     * When true, the screen skips all characters and labels and touchUp ignores taps, but the gift
     * skeleton can still be drawn.
     */
    private boolean isHide;
    /**
     * Reused by every getFontPixmap call, so properties set by one call stay set for the next
     * unless that call sets them again.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Holds the role, action and dress ids handed to a download so that its callback can build the
     * character once the files arrive.
     */
    public class PreviewShow {
        public String roleId;
        public String actionId;
        public int[] dressIds;

        public PreviewShow(String roleId, String actionId, int[] dressIds) {
            this.roleId = roleId;
            this.actionId = actionId;
            this.dressIds = dressIds;
        }
    }


    /**
     * onStageReady is called at the end of create only if the callback was set before it; onTap
     * comes from touchUp.
     */
    public interface WaquShowCallback {
        void onStageReady();

        void onTap();
    }

    /**
     * FreeFont gets this instance as its listener, so its fonts are drawn by getFontPixmap.
     */
    public WaquShow(AvLiveActivity context) {
        mAvLiveActivity = context;
        mFreeFont = new FreeFont(this);
        mWaquShowAsset = new WaquShowAsset(ScreenUtil.getDensity(context));
    }

    /**
     * The sprite batch, renderer and screen are created in a posted runnable, so they exist only
     * after that runnable runs; the draw code null-checks them and render skips drawing until
     * mScreen is set.
     */
    @Override
    public void create() {
        Gdx.app.postRunnable(() -> {
            mSpriteBatch = new PolygonSpriteBatch();

            mSkeletonRenderer = new SkeletonMeshRenderer();
            // Spine's renderer then blends the atlas textures as premultiplied alpha.
            mSkeletonRenderer.setPremultipliedAlpha(true);


            mScreen = new WaquShowScreen();
            setScreen(mScreen);
        });
        Gdx.input.setInputProcessor(this);

        mWaquStage = new Stage();
        mTalkerStage = new Stage();
        myStage = new Stage();

        TextureRegion popRegion = WaquShowAsset.loadRegion("ic_waquxiu_pop.png");
        mBgDrawable = new TextureRegionDrawable(popRegion);

        // One padding value in pixels is shared by all name labels through the single background
        // drawable.
        int padding = ScreenUtil.dip2px(mAvLiveActivity, 5);
        mBgDrawable.setLeftWidth(padding);
        mBgDrawable.setRightWidth(padding);
        mBgDrawable.setTopHeight(padding);
        // The bottom inset is half the padding plus half a pixel, with integer division first: a
        // padding of 15 px gives 7 + 0.5 = 7.5.
        mBgDrawable.setBottomHeight((padding / 2) + 0.5f);

        if (mWaquShowCallback != null) {
            mWaquShowCallback.onStageReady();
        }
    }

    /**
     * The talking character is not counted, so only the first, second and editable characters make
     * this true.
     */
    public boolean isDisplaying() {
        return ((mFirstCharacter != null && mFirstCharacter.isDisplaying()) ||
                (mSecondCharacter != null && mSecondCharacter.isDisplaying())) ||
                (mEditableCharacter != null && mEditableCharacter.isDisplaying());
    }

    /**
     * Rebuilds the talker label on the render thread: the stage and label are cleared first, and a
     * null or empty name leaves them empty.
     */
    public void setTalkerName(final String name) {
        Gdx.app.postRunnable(() -> {
            mTalkerStage.clear();
            talkerLabel = null;
            String talkerName = name;
            if (StringUtil.isNotNull(talkerName)) {
                // Names longer than four characters keep the first four and gain "...", so
                // "Alexander" becomes "Alex..."; a name of four or fewer is kept whole.
                if (talkerName.length() > 4) {
                    talkerName = talkerName.substring(0, 4);
                    talkerName += "...";
                }

                BitmapFont talkerFont = mFreeFont.getFont(talkerName);
                Label.LabelStyle talkerStyle = new Label.LabelStyle();
                talkerStyle.font = talkerFont;
                talkerStyle.fontColor = Color.WHITE;
                talkerStyle.background = mBgDrawable;

                // The scale is set on the font's data, so it applies to whatever else draws with
                // that BitmapFont object.
                talkerFont.getData().setScale(0.8f);

                talkerLabel = new Label(talkerName, talkerStyle);

                mTalkerStage.addActor(talkerLabel);
            }
        });
    }

    /**
     * Same steps as setTalkerName, for the label drawn under the editable character on myStage.
     */
    public void setMyName(final String mine) {
        Gdx.app.postRunnable(() -> {
            myStage.clear();
            myLabel = null;
            String myName = mine;
            if (StringUtil.isNotNull(myName)) {
                if (myName.length() > 4) {
                    myName = myName.substring(0, 4);
                    myName += "...";
                }

                BitmapFont myFont = mFreeFont.getFont(myName);
                Label.LabelStyle myStyle = new Label.LabelStyle();
                myStyle.font = myFont;
                myStyle.fontColor = Color.WHITE;
                myStyle.background = mBgDrawable;

                myFont.getData().setScale(0.8f);

                myLabel = new Label(myName, myStyle);

                myStage.addActor(myLabel);
            }
        });
    }

    /**
     * The right name goes with the first character and the left name with the second; both labels
     * are cleared together, so passing one name drops the other.
     */
    public void setNickNames(final String left, final String right) {
        Gdx.app.postRunnable(() -> {
            mWaquStage.clear();
            leftLabel = null;
            rightLabel = null;
            String rightName = right;
            if (StringUtil.isNotNull(rightName)) {
                if (rightName.length() > 4) {
                    rightName = rightName.substring(0, 4);
                    rightName += "...";
                }

                BitmapFont rightFont = mFreeFont.getFont(rightName);
                Label.LabelStyle rightStyle = new Label.LabelStyle();
                rightStyle.font = rightFont;
                rightStyle.fontColor = Color.WHITE;
                rightStyle.background = mBgDrawable;

                rightFont.getData().setScale(0.8f);

                rightLabel = new Label(rightName, rightStyle);

                mWaquStage.addActor(rightLabel);
            }

            String leftName = left;
            if (StringUtil.isNotNull(leftName)) {
                if (leftName.length() > 4) {
                    leftName = leftName.substring(0, 4);
                    leftName += "...";
                }

                BitmapFont leftFont = mFreeFont.getFont(leftName);
                Label.LabelStyle leftStyle = new Label.LabelStyle();
                leftStyle.font = leftFont;
                leftStyle.fontColor = Color.WHITE;
                leftStyle.background = mBgDrawable;

                leftFont.getData().setScale(0.8f);
                leftLabel = new Label(leftName, leftStyle);

                mWaquStage.addActor(leftLabel);
            }
        });
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setWaquShowCallback(WaquShowCallback listener) {
        mWaquShowCallback = listener;
    }

    public void setGiftXiu(final float scale, final float timeScale, final float x, final float y, final String xiuId) {
        // A null or empty id clears the gift skeleton, and a non-empty id loads it, both on the
        // render thread, in the order they are set. The atlas of the show it replaces is disposed.
        if (StringUtil.isNull(xiuId)) {
            Gdx.app.postRunnable(() -> {
                mExtraSkeleton = null;
                mExtraAnimState = null;
                if (mExtraAtlas != null) {
                    mExtraAtlas.dispose();
                    mExtraAtlas = null;
                }
            });
        } else {
            Gdx.app.postRunnable(() -> {
                // The new atlas is loaded before the old one is disposed, so if loading throws,
                // the runnable ends and the current gift stays.
                TextureAtlas giftAtlas = new TextureAtlas(Gdx.files.internal(xiuId + "/action.atlas"));
                if (mExtraAtlas != null) {
                    mExtraAtlas.dispose();
                }
                mExtraAtlas = giftAtlas;
                SkeletonJson json = new SkeletonJson(giftAtlas);

                // A scale of zero or less keeps SkeletonJson's default scale; the same holds for
                // timeScale below.
                if (scale > 0) {
                    json.setScale(scale);
                }

                SkeletonData giftSkeletonData = json.readSkeletonData(Gdx.files.internal(xiuId + "/action.json"));
                mExtraSkeleton = new Skeleton(giftSkeletonData);
                mExtraSkeleton.setPosition(x, y);

                AnimationStateData animationStateData = new AnimationStateData(giftSkeletonData);
                mExtraAnimState = new AnimationState(animationStateData);

                if (timeScale > 0) {
                    mExtraAnimState.setTimeScale(timeScale);
                }

                String animName = WaquShowAsset.parseAnimNameFromAsset(xiuId + "/config.json");
                // Track 0 without looping, so the gift plays once and then holds its last pose.
                mExtraAnimState.setAnimation(0, animName, false);
            });
        }
    }

    /**
     * The animation state is advanced and applied to the bones here, and the world transform is
     * updated later, when the screen draws it.
     */
    private void updateGiftAnimState(float delta) {
        if (mExtraAnimState != null && mExtraSkeleton != null) {
            mExtraAnimState.update(delta);
            mExtraAnimState.apply(mExtraSkeleton);
        }
    }

    /**
     * Only the flag is set; the gift keeps updating in render whether or not it is drawn.
     */
    public void drawExtraSkeleton(boolean draw) {
        mDrawExtra = draw;
    }

    /**
     * Every character is updated each frame, even while hidden, so animations do not jump when
     * shown again.
     */
    @Override
    public void render() {
        // Long frames are clamped to 1/30 s and then halved, so animations run at half speed: a 50
        // ms frame gives 33.3 ms, then 16.7 ms.
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
        delta *= 0.5f;

        if (delta > 0) {
            if (mEditableCharacter != null) {
                mEditableCharacter.update(delta);
            }
            if (mFirstCharacter != null) {
                mFirstCharacter.update(delta);
            }

            if (mSecondCharacter != null) {
                mSecondCharacter.update(delta);
            }
            if (mTalkingCharacter != null) {
                mTalkingCharacter.update(delta);
            }

            updateGiftAnimState(delta);
        }

        // Drawing stops once the activity is finishing, and before create's runnable has set the
        // screen.
        if (mAvLiveActivity != null && !mAvLiveActivity.isFinishing() && mScreen != null) {
            mScreen.render(delta);
        }
    }

    /**
     * Forwarded to WaquShowScreen, whose resize is empty.
     */
    @Override
    public void resize(int width, int height) {
        if (mScreen != null) {
            mScreen.resize(width, height);
        }
    }

    /**
     * Every input handler except touchUp just returns false, so events pass on to any other
     * processor.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * A tap counts only in the "lie" status and only when it lands inside the editable character's
     * bounds; the method still returns false.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!isHide && mWaquShowCallback != null &&
                mAvLiveActivity != null && !mAvLiveActivity.isFinishing()) {
            if (!"lie".equals(mAvLiveActivity.getWaquShowHelper().getStatus())) {
                return false;
            }

            if (mEditableCharacter != null && mEditableCharacter.getSkeleton() != null) {
                mEditableCharacter.getSkeleton().getBounds(offset, size);
                // Screen y grows downward while skeleton bounds use a y that grows upward, so the
                // box is flipped: with height 1920, offset.y 100 and size.y 400, screenY must lie
                // between 1420 and 1820.
                if (screenX > offset.x && screenX < offset.x + size.x
                        && screenY > Gdx.graphics.getHeight() - offset.y - size.y
                        && screenY < Gdx.graphics.getHeight() - offset.y) {
                    mWaquShowCallback.onTap();
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Draws in a fixed order, so later layers cover earlier ones: gift, then editable or talker
     * with its label stage, then second, then first, then the stage with both nicknames.
     */
    final class WaquShowScreen implements Screen {
        public WaquShowScreen() {
        }

        @Override
        public void show() {

        }

        @Override
        public void render(float delta) {
            // Only the color buffer is cleared each frame, with the clear color set elsewhere.
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            if (mDrawExtra) {
                if (mExtraSkeleton != null && mSpriteBatch != null && mSkeletonRenderer != null) {
                    mExtraSkeleton.updateWorldTransform();
                    mSpriteBatch.begin();
                    mSkeletonRenderer.draw(mSpriteBatch, mExtraSkeleton);
                    mSpriteBatch.end();
                }
            }
            if (!isHide) {
                // With no talker, the talker state is dropped every frame, and the editable
                // character is drawn only when there is no first character or the status is
                // "editable".
                if (hideTalker) {
                    mTalkingCharacter = null;
                    if (mTalkerStage != null) {
                        mTalkerStage.clear();
                    }
                    talkerLabel = null;
                    if ((mFirstCharacter == null) || "editable".equals(mAvLiveActivity.getWaquShowHelper().getStatus())) {
                        if (mEditableCharacter != null && mEditableCharacter.getSkeleton() != null) {
                            mEditableCharacter.getSkeleton().updateWorldTransform();

                            if (mSpriteBatch != null && mSkeletonRenderer != null) {
                                mSpriteBatch.begin();
                                mSkeletonRenderer.draw(mSpriteBatch, mEditableCharacter.getSkeleton());
                                mSpriteBatch.end();
                            }

                            // The label follows the skeleton's "jiaodi" bone, offset by the
                            // skeleton position; this label and rightLabel start at the bone,
                            // while leftLabel and talkerLabel are centered on it.
                            if (myLabel != null && mEditableCharacter.getSkeleton() != null) {
                                Bone bone = mEditableCharacter.getSkeleton().findBone("jiaodi");
                                if (bone != null) {
                                    myLabel.setX(mEditableCharacter.getSkeleton().getX() + bone.getWorldX());
                                    myLabel.setY(mEditableCharacter.getSkeleton().getY() + bone.getWorldY());
                                }
                            }
                        }
                        if (myStage != null) {
                            myStage.act();
                            myStage.draw();
                        }
                    }
                } else {
                    // The talker is drawn only if the helper does not ask to hide it; otherwise
                    // neither it nor its stage is drawn.
                    if (!mAvLiveActivity.getWaquShowHelper().isNeedHide() && mTalkingCharacter != null && mTalkingCharacter.getSkeleton() != null) {
                        mTalkingCharacter.getSkeleton().updateWorldTransform();

                        if (mSpriteBatch != null && mSkeletonRenderer != null) {
                            mSpriteBatch.begin();
                            mSkeletonRenderer.draw(mSpriteBatch, mTalkingCharacter.getSkeleton());
                            mSpriteBatch.end();
                        }

                        if (talkerLabel != null && mTalkingCharacter.getSkeleton() != null) {
                            Bone bone = mTalkingCharacter.getSkeleton().findBone("jiaodi");
                            if (bone != null) {
                                // Shifting left by half the label width centers it: a 120 px wide
                                // label at bone x 300 starts at 240.
                                talkerLabel.setX(mTalkingCharacter.getSkeleton().getX() + bone.getWorldX() - talkerLabel.getWidth() / 2);
                                talkerLabel.setY(mTalkingCharacter.getSkeleton().getY() + bone.getWorldY());
                            }
                        }

                        if (mTalkerStage != null) {
                            mTalkerStage.act();
                            mTalkerStage.draw();
                        }
                    }
                }
                // The second character is drawn before the first, so the first overlaps it where
                // they meet.
                if (mSecondCharacter != null && mSecondCharacter.getSkeleton() != null) {
                    mSecondCharacter.getSkeleton().updateWorldTransform();

                    if (mSpriteBatch != null && mSkeletonRenderer != null) {
                        mSpriteBatch.begin();
                        mSkeletonRenderer.draw(mSpriteBatch, mSecondCharacter.getSkeleton());
                        mSpriteBatch.end();
                    }

                    if (leftLabel != null && mSecondCharacter.getSkeleton() != null) {
                        Bone bone = mSecondCharacter.getSkeleton().findBone("jiaodi");
                        if (bone != null) {
                            leftLabel.setX(mSecondCharacter.getSkeleton().getX() + bone.getWorldX() - leftLabel.getWidth() / 2);
                            leftLabel.setY(mSecondCharacter.getSkeleton().getY() + bone.getWorldY());
                        }
                    }
                }

                if (mFirstCharacter != null && mFirstCharacter.getSkeleton() != null) {
                    mFirstCharacter.getSkeleton().updateWorldTransform();

                    if (mSpriteBatch != null && mSkeletonRenderer != null) {
                        mSpriteBatch.begin();
                        mSkeletonRenderer.draw(mSpriteBatch, mFirstCharacter.getSkeleton());
                        mSpriteBatch.end();
                    }

                    if (rightLabel != null && mFirstCharacter.getSkeleton() != null) {
                        Bone bone = mFirstCharacter.getSkeleton().findBone("jiaodi");
                        if (bone != null) {
                            rightLabel.setX(mFirstCharacter.getSkeleton().getX() + bone.getWorldX());
                            rightLabel.setY(mFirstCharacter.getSkeleton().getY() + bone.getWorldY());
                        }
                    }
                }

                if (mWaquStage != null) {
                    mWaquStage.act();
                    mWaquStage.draw();
                }
            }
        }

        @Override
        public void resize(int width, int height) {

        }

        @Override
        public void pause() {

        }

        @Override
        public void resume() {

        }

        @Override
        public void hide() {

        }

        /**
         * Disposes the GL objects the screen uses and drops all characters and the first, second
         * and own name labels.
         */
        @Override
        public void dispose() {
            if (mSpriteBatch != null) {
                mSpriteBatch.dispose();
            }
            if (mWaquStage != null) {
                mWaquStage.dispose();
            }
            if (myStage != null) {
                myStage.dispose();
            }
            if (mTalkerStage != null) {
                mTalkerStage.dispose();
            }

            mFirstCharacter = null;
            mSecondCharacter = null;
            mEditableCharacter = null;
            mTalkingCharacter = null;
            rightLabel = null;
            leftLabel = null;
            myLabel = null;
        }
    }

    /**
     * Renders text into an ARGB bitmap that is just wide enough for the text's advance and as tall
     * as descent minus ascent, then turns it into a Pixmap.
     */
    @Override
    public Pixmap getFontPixmap(String txt, FreePaint freePaint) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        paint.setTextSize(freePaint.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = (int) paint.measureText(txt);
        int h = (int) (fm.descent - fm.ascent);
        // Text that measures zero wide gets a square of the text size, since a bitmap cannot be
        // zero pixels wide.
        if (w == 0) {
            w = h = freePaint.getTextSize();
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        //设置描边
        if (freePaint.getStrokeColor() == null) {//不设置描边
            // These flags are set only when there is no stroke, so a stroked call keeps the flags
            // of the previous call.
            paint.setUnderlineText(freePaint.getUnderlineText());
            paint.setStrikeThruText(freePaint.getStrikeThruText());
            paint.setFakeBoldText(freePaint.getFakeBoldText());
        } else {
            // For a stroke, the text is first drawn in the stroke color, filled and stroked with
            // fake bold, so its outline grows on every side.
            paint.setColor(getColor(freePaint.getStrokeColor()));
            paint.setStrokeWidth(freePaint.getStrokeWidth());
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            paint.setFakeBoldText(true);

            // Drawing at y = -ascent puts the baseline so that the tallest glyph touches the top
            // edge.
            canvas.drawText(txt, 0, -fm.ascent, paint);

            paint.setFakeBoldText(false);
        }
        // Stroke width goes back to zero before the fill pass; the style stays as set, so the fill
        // is drawn on top of the outline at normal weight.
        paint.setStrokeWidth(0);
        paint.setColor(getColor(freePaint.getColor()));

        canvas.drawText(txt, 0, -fm.ascent, paint);

        // The bitmap is PNG-encoded at quality 100, which PNG ignores, and Pixmap decodes those
        // bytes, carrying the pixels from Android into libGDX.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
        byte[] encodedData = buffer.toByteArray();

        Pixmap pixmap = new Pixmap(encodedData, 0, encodedData.length);
        try {
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return pixmap;
    }

    private int getColor(Color color) {
        int a, r, g, b;
        // Each 0 to 1 channel becomes 0 to 255 and is packed as ARGB, the layout Android Paint
        // takes; Color.WHITE gives 0xFFFFFFFF, which as an int is -1.
        a = (int) (color.a * 255);
        r = (int) (color.r * 255);
        g = (int) (color.g * 255);
        b = (int) (color.b * 255);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Returns null when both ids are null or when the asset load returns null.
     */
    private Character createCharacter(String roleId, String actionId, int[] dressIds, String status, String people) {
        SkeletonData data = null;
        Character character = null;

        // Without an action, the role's own assets are loaded; with one, the action's assets for
        // the "action" or "action_peer" set are loaded.
        if (StringUtil.isNull(actionId)) {
            if (StringUtil.isNull(roleId)) {
                return character;
            }
            data = mWaquShowAsset.loadRoleAssets(roleId);
        } else {
            data = mWaquShowAsset.loadActionAssets(actionId, people);
        }

        if (data != null) {
            // The last argument marks the character as the peer, from the people string.
            character = new Character(mAvLiveActivity, this, mWaquShowAsset, data, "action_peer".equals(people));
            // With no role, the action is loaded as a gift skeleton; otherwise the action is
            // loaded with the role's dresses and the given status.
            if (StringUtil.isNull(roleId)) {
                character.loadGiftSkeleton(actionId, status);
            } else {
                character.loadActionSkeleton(roleId, actionId, dressIds, status);
            }
        }

        return character;
    }

    /**
     * Unpacks the role's id and dress ids; a null role gives a null character.
     */
    private Character createCharacter(String actionId, WaquXiuRole role, String status, String people) {
        return (role == null) ? null : createCharacter(role.roleXiuId, actionId, role.dressIds, status, people);
    }

    /**
     * Builds on the render thread after checking assets; a null user info, a null waquXiu or an
     * empty action id returns without changes.
     */
    public void buildActionActor(final ImExtUserInfo extUserInfo, final String status) {
        if (mAvLiveActivity == null || mAvLiveActivity.isFinishing()) {
            return;
        }

        if (extUserInfo == null || extUserInfo.waquXiu == null || StringUtil.isNull(extUserInfo.waquXiu.actionId)) {
            return;
        }

        Gdx.app.postRunnable(() -> {
            // For "wqxiu_none", only the action is shown, without a role, as the first character,
            // and both nickname labels are dropped.
            if ("wqxiu_none".equals(extUserInfo.donate_type)) {
                rightLabel = null;
                leftLabel = null;
                if (checkResourceExist(extUserInfo, null, extUserInfo.waquXiu.actionId, null, "action")) {
                    mFirstCharacter = createCharacter(null, extUserInfo.waquXiu.actionId, null, status, "action");
                } else {
                    mFirstCharacter = null;
                }
            } else {
                // A null donor or target role leaves the matching character and label as they
                // were; a failed asset check or a null build clears them.
                if (extUserInfo.waquXiu.donateRole != null) {
                    if (checkResourceExist(extUserInfo, extUserInfo.waquXiu.donateRole, extUserInfo.waquXiu.actionId, extUserInfo.waquXiu.donateRole.dressIds, "action")) {
                        mFirstCharacter = createCharacter(extUserInfo.waquXiu.actionId, extUserInfo.waquXiu.donateRole, status, "action");
                        if (mFirstCharacter == null) {
                            rightLabel = null;
                        }
                    } else {
                        mFirstCharacter = null;
                        rightLabel = null;
                    }
                }

                if (extUserInfo.waquXiu.targetRole != null) {
                    if (checkResourceExist(extUserInfo, extUserInfo.waquXiu.targetRole, extUserInfo.waquXiu.actionId, extUserInfo.waquXiu.targetRole.dressIds, "action_peer")) {
                        mSecondCharacter = createCharacter(extUserInfo.waquXiu.actionId, extUserInfo.waquXiu.targetRole, status, "action_peer");
                        if (mSecondCharacter == null) {
                            leftLabel = null;
                        }
                    } else {
                        mSecondCharacter = null;
                        leftLabel = null;
                    }
                }
            }
        });
    }

    public void buildDefaultAction(final ImExtUserInfo extUserInfo, final WaquXiuDefaultInfo info, final String status) {
        if (mAvLiveActivity == null || mAvLiveActivity.isFinishing()) {
            return;
        }

        if (info == null) {
            return;
        }

        String actionId = null;
        // Each status picks its default action, and "standing" and "editable" share one; a null
        // status throws NullPointerException in the String switch, and an unknown status builds
        // nothing.
        switch (status) {
            case "welcome":
                actionId = info.welcomeActionId;
                break;
            case "lie":
                actionId = info.lieActionId;
                break;
            case "standing":
            case "editable":
                actionId = info.standActionId;
                break;
            default:
                break;
        }

        if (actionId != null) {
            final String id = actionId;
            Gdx.app.postRunnable(() -> {
                WaquXiuRole role;
                // The anchor role is chosen by comparing ids, so if the lie or stand action id
                // equals the welcome id, the anchor role is used for that status too.
                if (id.equals(info.welcomeActionId)) {
                    role = info.anchorRole;
                } else {
                    role = info.myRole;
                }
                // The info may lack the role. Then only the action is checked, and no character
                // is built from it.
                if (checkResourceExist(extUserInfo, role, id, role == null ? null : role.dressIds, "action")) {
                    // On success the new character replaces the editable one; a missing resource
                    // clears it and the own label until a download callback builds it.
                    mEditableCharacter = createCharacter(id, role, status, "action");
                    if (mEditableCharacter == null) {
                        myLabel = null;
                    }
                } else {
                    mEditableCharacter = null;
                    myLabel = null;
                }
            });
        }
    }

    /**
     * Needs a donor role and an action id; the talker is built with the "talking" status.
     */
    public void buildTalkerAction(final ImExtUserInfo extUserInfo) {
        if (mAvLiveActivity == null || mAvLiveActivity.isFinishing()) {
            return;
        }

        if (extUserInfo == null || extUserInfo.waquXiu == null || extUserInfo.waquXiu.donateRole == null ||
                StringUtil.isNull(extUserInfo.waquXiu.actionId)) {
            return;
        }

        Gdx.app.postRunnable(() -> {
            talkerLabel = null;
            // setTalkerName posts one more runnable, so the label arrives a frame later than the
            // character.
            if (checkResourceExist(extUserInfo, extUserInfo.waquXiu.donateRole, extUserInfo.waquXiu.actionId, extUserInfo.waquXiu.donateRole.dressIds, "action")) {
                setTalkerName(extUserInfo.nickName);
                mTalkingCharacter = createCharacter(extUserInfo.waquXiu.donateRole.roleXiuId, extUserInfo.waquXiu.actionId, extUserInfo.waquXiu.donateRole.dressIds, "talking", "action");
                // Clearing the flag is what makes the screen draw the talker; if the assets are
                // missing, the talker is hidden and dropped.
                hideTalker = false;
            } else {
                hideTalker = true;
                mTalkingCharacter = null;
            }
        });
    }

    /**
     * Takes effect on the next drawn frame, which drops the talker and clears its stage.
     */
    public void hideTalker() {
        hideTalker = true;
    }

    /**
     * Runs on the calling thread; it drops the first and second characters and their labels, and
     * keeps the editable character and its label while the status is "editable".
     */
    @Override
    public void dispose() {
        mFirstCharacter = null;
        mSecondCharacter = null;
        if (mWaquStage != null) {
            mWaquStage.clear();
        }

        rightLabel = null;
        leftLabel = null;
        if (!"editable".equals(mAvLiveActivity.getWaquShowHelper().getStatus())) {
            mEditableCharacter = null;
            myLabel = null;
            if (myStage != null) {
                myStage.clear();
            }
        }
    }

    /**
     * Lists each missing part in one request string like "role:R;action:A;dress:12,40" and starts
     * a download for it when not empty. The result says whether the role and action are present
     * now; missing dresses never make it false.
     */
    private boolean checkResourceExist(ImExtUserInfo extUserInfo, WaquXiuRole role, String actionId, int[] dressIds, String people) {
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
        if (StringUtil.isNull(actionId)) {
            return false;
        }

        // A null role or an empty role id skips the role check.
        if (role != null && !StringUtil.isNull(role.roleXiuId)) {
            if (!WaquShowAsset.isRoleExist(role.roleXiuId)) {
                sb.append("role:" + role.roleXiuId + ";");
            }
        }

        // Actions are looked up under the people set, so the same action id can exist for "action"
        // and not for "action_peer".
        if (!WaquShowAsset.isActionExist(people, actionId)) {
            sb.append("action:" + actionId + ";");
        }

        // Dresses are checked only when exactly seven ids are given; any other count skips them.
        if (dressIds != null && dressIds.length == 7) {
            for (int i = 0; i < dressIds.length; i++) {
                if (!WaquShowAsset.isDressExist(String.valueOf(dressIds[i]))) {
                    // A missing dress that is one of the role's default dresses is not downloaded;
                    // if the role exists, its dress.zip is unpacked into the shared dress folder.
                    if (!isDefaultDress(role.roleXiuId, dressIds[i])) {
                        if (!sb.toString().contains("dress:")) {
                            sb.append("dress:");
                        }
                        // The last index gets no comma, so missing dresses at indexes 2 and 6 give
                        // "dress:12,40", but if only index 2 is missing the string ends
                        // "dress:12,".
                        if (i == dressIds.length - 1) {
                            sb.append(dressIds[i]);
                        } else {
                            sb.append(dressIds[i] + ",");
                        }
                    } else {
                        if (WaquShowAsset.isRoleExist(role.roleXiuId)) {
                            File dressZip = new File(FileHelper.getWaquShowDir() + role.roleXiuId + "/dress.zip");
                            if (dressZip.exists()) {
                                try {
                                    FileUtil.upZipFile(dressZip, FileHelper.getWaquShowDir() + "dress");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        // The download runs while this method goes on, so its result is handled only through the
        // callback below.
        if (StringUtil.isNotNull(sb.toString())) {
            PreviewShow previewShow = new PreviewShow(role == null ? null : role.roleXiuId, actionId, dressIds);
            WaquShowDownLoadHelper.downloadWaquShowZip(extUserInfo, previewShow, sb.toString(), new WaquShowDownLoadHelper.DownloadWaquShowListener() {
                @Override
                public void onComplete(ImExtUserInfo info, PreviewShow previewShow) {
                    // With no user info, the own character is built from the preview under the
                    // helper's current status; otherwise the finished show is queued as a room
                    // gift.
                    if (info == null) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                setMyName("我");
                                mEditableCharacter = createCharacter(previewShow.roleId, previewShow.actionId, previewShow.dressIds, mAvLiveActivity.getWaquShowHelper().getStatus(), "action");
                                if (mEditableCharacter == null) {
                                    myLabel = null;
                                }
                            }
                        });
                    } else {
                        RoomGiftsManager.getInstance().addGift2Queue(info);
                    }
                }

                @Override
                public void onFail() {
                    LogUtil.d("下载蛙趣秀：   展示失败");
                }
            });
        }

        // Only the action and role decide the result; after a download starts, this usually
        // returns false and the caller clears its character.
        if (!WaquShowAsset.isActionExist(people, actionId)) {
            return false;
        }
        if (role == null) {
            return true;
        }
        if (StringUtil.isNull(role.roleXiuId)) {
            return true;
        }
        if (WaquShowAsset.isRoleExist(role.roleXiuId)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isDefaultDress(String roleXiuId, int dressId) {
        // True only when the id is in the role's default dress list; a null list gives false.
        int[] dressIds = WaquShowAsset.parseRoleDressIds(roleXiuId);
        if (dressIds != null) {
            for (int dress : dressIds) {
                if (dress == dressId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Preview variant: the role is required and the action is optional, and the download callback
     * builds the editable character in "editable" status.
     */
    private boolean checkResourceExist(String roleId, String actionId, int[] dressIds) {
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();

        if (StringUtil.isNull(roleId)) {
            return false;
        }

        if (StringUtil.isNotNull(roleId)) {
            if (!WaquShowAsset.isRoleExist(roleId)) {
                sb.append("role:" + roleId + ";");
            }
        }

        if (StringUtil.isNotNull(actionId)) {
            if (!WaquShowAsset.isActionExist("action", actionId)) {
                sb.append("action:" + actionId + ";");
            }
        }

        // Same seven-dress check and default-dress unpacking as the other overload, with the role
        // id taken straight from the argument.
        if (dressIds != null && dressIds.length == 7) {
            for (int i = 0; i < dressIds.length; i++) {
                if (!WaquShowAsset.isDressExist(String.valueOf(dressIds[i]))) {
                    if (!isDefaultDress(roleId, dressIds[i])) {
                        if (!sb.toString().contains("dress:")) {
                            sb.append("dress:");
                        }
                        if (i == dressIds.length - 1) {
                            sb.append(dressIds[i]);
                        } else {
                            sb.append(dressIds[i] + ",");
                        }
                    } else {
                        if (WaquShowAsset.isRoleExist(roleId)) {
                            File dressZip = new File(FileHelper.getWaquShowDir() + roleId + "/dress.zip");
                            if (dressZip.exists()) {
                                try {
                                    FileUtil.upZipFile(dressZip, FileHelper.getWaquShowDir() + "dress");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        // No user info goes with this download, so its callback always rebuilds the editable
        // character.
        if (StringUtil.isNotNull(sb.toString())) {
            PreviewShow previewShow = new PreviewShow(roleId, actionId, dressIds);
            WaquShowDownLoadHelper.downloadWaquShowZip(null, previewShow, sb.toString(), new WaquShowDownLoadHelper.DownloadWaquShowListener() {
                @Override
                public void onComplete(ImExtUserInfo info, PreviewShow previewShow) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (previewShow != null) {
                                mEditableCharacter = createCharacter(previewShow.roleId, previewShow.actionId, previewShow.dressIds, "editable", "action");
                                if (mEditableCharacter == null) {
                                    myLabel = null;
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFail() {
                    LogUtil.d("下载蛙趣秀：   展示失败");
                }
            });
        }

        // True only when the role exists and, if an action id is given, the "action" asset for it
        // exists too.
        if (!WaquShowAsset.isRoleExist(roleId)) {
            return false;
        }

        if (actionId != null && !WaquShowAsset.isActionExist("action", actionId)) {
            return false;
        }

        return true;
    }

    /**
     * Shows a role with an optional action and dresses as the editable character, checked and
     * built on the render thread.
     */
    public void buildPreviewRole(final String roleId, final String actionId, final int[] dressIds) {
        if (mAvLiveActivity == null || mAvLiveActivity.isFinishing()) {
            return;
        }

        Gdx.app.postRunnable(() -> {
            // On a failed check, the character and the own label are cleared; a later download
            // callback may build them.
            if (checkResourceExist(roleId, actionId, dressIds)) {
                mEditableCharacter = createCharacter(roleId, actionId, dressIds, "editable", "action");
                if (mEditableCharacter == null) {
                    myLabel = null;
                }
            } else {
                mEditableCharacter = null;
                myLabel = null;
            }
        });
    }
}
