package com.telvotra.android.vertical_s_huameiniaojs.waqushow.ui;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.SlotData;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.waqu.android.framework.utils.ScreenUtil;

/**
 * One figure of the show: a skeleton playing the first animation of the action data it was made
 * with. The own side stands at three quarters of the screen width, the peer side at one quarter,
 * facing it. A gift show plays once, the other statuses loop.
 */
public class Character {

    private AvLiveActivity mActivity;
    private WaquShowAsset mAsset;
    private SkeletonData mData;
    private boolean mPeer;
    private Skeleton mSkeleton;
    private AnimationState mState;

    public Character(AvLiveActivity activity, WaquShow waquShow, WaquShowAsset asset, SkeletonData data, boolean peer) {
        mActivity = activity;
        mAsset = asset;
        mData = data;
        mPeer = peer;
    }

    public void loadGiftSkeleton(String actionId, String status) {
        mSkeleton = new Skeleton(mData);
        place();
        play(status);
    }

    /**
     * The role's skeleton (the same bones as the action's) in the given dresses, posed by the
     * action. Without an action mData is the role's own data and the role stands still.
     */
    public void loadActionSkeleton(String roleId, String actionId, int[] dressIds, String status) {
        mSkeleton = new Skeleton(actionId == null ? mData : mAsset.loadRoleAssets(roleId));
        if (dressIds != null) {
            for (int dressId : dressIds) {
                SkeletonData dress = mAsset.loadDressAssets(dressId);
                if (dress == null) {
                    continue;
                }
                for (SlotData slotData : dress.getSlots()) {
                    // Slots are matched by name; a dress slot missing from the role's skeleton is
                    // skipped.
                    Slot slot = mSkeleton.findSlot(slotData.getName());
                    if (slot != null) {
                        // Takes the attachment of the slot's setup pose from the dress's default
                        // skin.
                        slot.setAttachment(dress.getDefaultSkin().getAttachment(slotData.getIndex(), slotData.getAttachmentName()));
                    }
                }
            }
        }
        place();
        // Without an action, no AnimationState is made, so update leaves the pose as it is.
        if (actionId != null) {
            play(status);
        }
    }

    private void place() {
        int width = ScreenUtil.getScreenWidth(mActivity);
        // Integer maths: on a 1080 px screen the peer stands at x 270, the own side at 810.
        mSkeleton.setPosition(mPeer ? width / 4 : width * 3 / 4, 0);
        // The peer is mirrored so the two figures face each other.
        mSkeleton.setFlipX(mPeer);
    }

    private void play(String status) {
        mState = new AnimationState(new AnimationStateData(mData));
        // Loops unless the status is "gift"; only the first animation of mData is ever played.
        mState.setAnimation(0, mData.getAnimations().first(), !"gift".equals(status));
    }

    public Skeleton getSkeleton() {
        return mSkeleton;
    }

    public void update(float delta) {
        // Nothing to advance until play has run.
        if (mState != null) {
            mState.update(delta);
            mState.apply(mSkeleton);
        }
    }

    /** True until the animation has played through once. */
    public boolean isDisplaying() {
        // mState exists only after play, which always sets track 0, so getCurrent(0) is not null
        // here.
        return mState != null && !mState.getCurrent(0).isComplete();
    }
}
