package com.telvotra.android.vertical_s_huameiniaojs.live.txy.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.content.CardContent;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.view.GuardMemberView;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.view.LiveGuardView;
import com.telvotra.android.vertical_s_huameiniaojs.ui.BaseActivity;
import com.waqu.android.framework.store.dao.DbHelper;
import com.waqu.android.framework.store.model.Anchor;
import com.waqu.android.framework.store.model.Live;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.telvotra.android.vertical_s_huameiniaojs.snap.SnapPlayTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveListAdaptersTest {

    /**
     * BaseActivity host with refer rec, which RecommondLiveGvAdapter is given along with the host
     * itself.
     */
    public static class Host extends BaseActivity {
        public String getRefer() { return "rec"; }
    }

    /**
     * Anchor i has uid a<i>, nickname "name <i>" and a drawable avatar, so rows can be matched to
     * their index.
     */
    private static Anchor anchor(int i) {
        Anchor anchor = new Anchor();
        anchor.uid = "a" + i;
        anchor.nickName = "name " + i;
        anchor.picAddress = "drawable://" + R.drawable.ic_live_word_you;
        return anchor;
    }

    private static CardContent.Card card(String ct, int i) {
        CardContent.Card card = new CardContent.Card();
        card.ct = ct;
        card.anchor = anchor(i);
        return card;
    }

    /**
     * Live i carries lsid l<i>, uid u<i>, ctag c<i> and liveStatus i, so each event row can be
     * matched to its position.
     */
    private static Live live(int i, Anchor anchor) {
        Live live = new Live();
        live.lsid = "l" + i;
        live.uid = "u" + i;
        live.ctag = "c" + i;
        live.liveStatus = i;
        live.imgUrl = "drawable://" + R.drawable.ic_live_word_kiss;
        live.anchor = anchor;
        return live;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_anchor_name)).getText().toString();
    }

    /**
     * Waits for a drawable, then asserts it, so a timeout fails here rather than in a later check.
     */
    private static ImageView loaded(View row, int id) throws InterruptedException {
        ImageView image = (ImageView) row.findViewById(id);
        until(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        return image;
    }

    @Test
    public void guardListShowsRowsReusingOnlyMembers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveGuardView guardView = new LiveGuardView(activity, "live");
        activity.setContentView(guardView);
        CardContent content = new CardContent();
        // One card_guard_title card and two guardianship cards give three rows: a title and two
        // members.
        content.cards = Arrays.asList(card("card_guard_title", 0), card("guardianship", 1), card("guardianship", 2));
        guardView.setData(content);
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) guardView.getChildAt(0);
        assertEquals(3, list.getChildCount());
        View title = list.getChildAt(0);
        assertEquals("以下主播无守护", ((TextView) ((ViewGroup) title).getChildAt(0)).getText().toString());
        for (int i = 1; i < 3; i++) {
            assertEquals("name " + i, name(list.getChildAt(i)));
            loaded(list.getChildAt(i), R.id.cir_anchor_pic);
        }

        GuardMemberListAdapter adapter = (GuardMemberListAdapter) list.getAdapter();
        // A member row is reused for another member position.
        assertSame(list.getChildAt(1), adapter.getView(2, list.getChildAt(1), list));
        // The title row is not reused, even for the title position.
        assertNotSame(title, adapter.getView(0, title, list));
        // A title view passed in for a member position is replaced by a GuardMemberView.
        assertTrue(adapter.getView(1, title, list) instanceof GuardMemberView);
    }

    @Test
    public void recommendedLivesShowSquareCellsAndSaveEvents() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecommondLiveGvAdapter adapter = new RecommondLiveGvAdapter(host);
        adapter.setRefer(host.getRefer(), host);
        // The third live has no anchor, so its cell shows an empty name.
        adapter.setList(Arrays.asList(live(0, anchor(0)), live(1, anchor(1)), live(2, null)));
        GridView grid = new GridView(host);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        host.setContentView(grid);
        shadowOf(getMainLooper()).idle();

        // Three columns share the display width, so each cell is expected to be square with side
        // width/3, e.g. 480 px gives 160.
        int side = host.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(3, grid.getChildCount());
        // DISTINCT collapses repeated events for the same cell, giving one row per live, ordered
        // by position.
        Cursor c = DbHelper.getInstance().getReadableDatabase().rawQuery("SELECT DISTINCT lsid, position, uid, ctag,"
                + " live_status FROM lp_live_event WHERE rseq = ? ORDER BY position", new String[]{"" + host.getReferSeq()});
        assertEquals(3, c.getCount());
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(side, cell.getWidth());
            assertEquals(side, cell.getHeight());
            assertEquals(i < 2 ? "name " + i : "", name(cell));
            loaded(cell, R.id.iv_live_cover);
            assertTrue(c.moveToNext());
            // no anchor: the live's own uid
            assertEquals(Arrays.asList("l" + i, "" + i, i < 2 ? "a" + i : "u2", "c" + i, "" + i),
                    Arrays.asList(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
        }
        // The cursor is closed once all three rows have been compared.
        c.close();
    }

    @Test
    public void agencyMembersShowOneCircularAvatarEach() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgentMemberAdapter adapter = new AgentMemberAdapter(activity, "agent");
        adapter.setList(Arrays.asList(anchor(1), anchor(2)));
        RecyclerView members = new RecyclerView(activity);
        members.setAdapter(adapter);
        activity.setContentView(members);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, members.getChildCount());
        for (int i = 0; i < 2; i++) {
            View avatar = loaded(members.getChildAt(i), R.id.cir_member_pic);
            // Draws the avatar into a bitmap. The centre pixel must be the expected opaque colour
            // and corner pixel (1,1) fully transparent, which a circular crop produces.
            Bitmap bitmap = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
            avatar.draw(new Canvas(bitmap));
            assertEquals(0xff00897b, bitmap.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));
            assertEquals(0, bitmap.getPixel(1, 1));
        }
    }
}
