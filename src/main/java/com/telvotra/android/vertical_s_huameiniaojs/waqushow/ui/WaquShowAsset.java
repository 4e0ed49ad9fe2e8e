package com.telvotra.android.vertical_s_huameiniaojs.waqushow.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonReader;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.waqu.android.framework.utils.FileHelper;
import com.waqu.android.framework.utils.LogUtil;

import java.io.File;

/**
 * The show's files. The app's assets are libGDX internal files. Downloaded ones sit under
 * FileHelper.getWaquShowDir(): a role in "roleId/" (role.atlas, role.json, config.json listing its
 * default dresses, dress.zip holding them), an action in "actionId/" (action.atlas, and action.json
 * or action_peer.json for each side), a dress in "dress/dressId/" (dress.atlas, dress.json).
 */
public class WaquShowAsset {

    private float mDensity;

    public WaquShowAsset(float density) {
        // Multiplies every size read from the JSON: density 2 doubles them.
        mDensity = density;
    }

    public static TextureRegion loadRegion(String name) {
        // Each call makes a new Texture; the caller owns it and must dispose it.
        return new TextureRegion(new Texture(Gdx.files.internal(name)));
    }

    public static String parseAnimNameFromAsset(String path) {
        return new JsonReader().parse(Gdx.files.internal(path)).getString("anim");
    }

    public static boolean isRoleExist(String roleId) {
        // Paths are joined directly, so getWaquShowDir() has to end with a separator.
        return new File(FileHelper.getWaquShowDir() + roleId + "/role.json").exists();
    }

    public static boolean isActionExist(String people, String actionId) {
        // people names the JSON file, "action" or "action_peer".
        return new File(FileHelper.getWaquShowDir() + actionId + "/" + people + ".json").exists();
    }

    public static boolean isDressExist(String dressId) {
        return new File(FileHelper.getWaquShowDir() + "dress/" + dressId + "/dress.json").exists();
    }

    public static int[] parseRoleDressIds(String roleId) {
        try {
            // Any failure, whether a missing file, a missing "dress" key or bad JSON, gives null.
            return new JsonReader().parse(new FileHandle(FileHelper.getWaquShowDir() + roleId + "/config.json")).get("dress").asIntArray();
        } catch (Exception e) {
            return null;
        }
    }

    public SkeletonData loadRoleAssets(String roleId) {
        return loadAssets(roleId + "/role", "role");
    }

    public SkeletonData loadActionAssets(String actionId, String people) {
        return loadAssets(actionId + "/action", people);
    }

    public SkeletonData loadDressAssets(int dressId) {
        return loadAssets("dress/" + dressId + "/dress", "dress");
    }

    /** Null when the files are missing or broken. Art is made for a density of 1. */
    private SkeletonData loadAssets(String atlas, String json) {
        try {
            FileHandle atlasFile = new FileHandle(FileHelper.getWaquShowDir() + atlas + ".atlas");
            SkeletonJson skeletonJson = new SkeletonJson(new TextureAtlas(atlasFile));
            skeletonJson.setScale(mDensity);
            // The JSON sits next to the atlas: "actionId/action.atlas" pairs with
            // "actionId/action_peer.json".
            return skeletonJson.readSkeletonData(atlasFile.sibling(json + ".json"));
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }
}
