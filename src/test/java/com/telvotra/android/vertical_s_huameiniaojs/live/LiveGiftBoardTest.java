/*
 * Exercises the live room's gift board against a local ApiServer. setUp opens demo_live, waits for
 * it, shows the board on its default tab, and waits until the diamond label has text, which marks
 * the board's data as loaded. Helpers locate the tab strip, the page indicator and the one visible
 * page, and address grid cells by child index. click() idles the main looper after each click so
 * selection and adapter updates apply before checks. Tests cover paging, single selection across
 * pages and recycled rows, sending with a short balance, backpack counts, and the empty and
 * refresh states.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.config.WaquAPI;
import com.telvotra.android.vertical_s_huameiniaojs.live.model.LiveGift;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.server.ApiServer;
import com.waqu.android.framework.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import static com.telvotra.android.vertical_s_huameiniaojs.snap.SnapPlayTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveGiftBoardTest {

    private ApiServer mServer;
    private AvLiveActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Local server whose base URL is saved as the API base before the room is built.
        mServer = new ApiServer(new File("stubs/server-data"));
        PrefsUtil.saveCommonStringPrefs(WaquAPI.PREF_API_BASE, mServer.getBaseUrl());
        Intent intent = new Intent().putExtra(AvLiveActivity.EXTRA_LSID, "demo_live");
        mActivity = Robolectric.buildActivity(AvLiveActivity.class, intent).setup().get();
        // The live loads asynchronously; the board is shown only after it is there.
        await(() -> mActivity.getLive() != null);
        mActivity.getLiveGiftHelper().showGiftBoardView("default");
        // A non-empty diamond label signals that the board's tabs and pages have been built.
        await(() -> text(R.id.tv_gift_diamond).length() > 0);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void giftBoard() throws Exception {
        // The board's load stores the stub's coin balance, 88, under sp_total_wacoin.
        assertEquals(88, PrefsUtil.getCommonIntPrefs("sp_total_wacoin", 0));
        // Page count is read from the indicator, which has one child per page: two on the default
        // tab, one on tab 1.
        assertEquals(2, pageCount());
        clickTab(1);
        assertEquals(1, pageCount());
        clickTab(0);
        click(cell(0));
        // Selection is single: picking cell 1 clears cell 0's check mark.
        assertEquals(View.VISIBLE, check(0));
        click(cell(1));
        assertEquals(View.GONE, check(0));
        assertEquals(View.VISIBLE, check(1));
        // a recycled row shows the check mark of the gift it is bound to
        ListAdapter adapter = grid().getAdapter();
        // Binding position 0 into the view that showed checked gift 1 must hide the mark, and the
        // reverse must show it, so the mark follows the bound position, not the recycled view.
        assertEquals(View.GONE, adapter.getView(0, cell(1), grid()).findViewById(R.id.img_checked).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, cell(0), grid()).findViewById(R.id.img_checked).getVisibility());
        // Rebinding each position into its own view restores the grid before the next click.
        adapter.getView(0, cell(0), grid());
        adapter.getView(1, cell(1), grid());
        // Clicking the selected gift again deselects it.
        click(cell(1));
        assertEquals(View.GONE, check(1));

        // A long press shows a dialog with the gift's description text.
        cell(0).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("送给主播一朵玫瑰", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText());

        // Cell 6 costs more than the diamonds held, so sending shows the recharge toast and leaves
        // the balance at 30.
        click(cell(6));
        click(mActivity.findViewById(R.id.tv_gift_send));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("钻石余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals("钻石: 30", text(R.id.tv_gift_diamond).toString());

        // Tab 2 is the backpack; its first item shows a remaining count, and one send lowers it
        // from 2 to 1.
        clickTab(2);
        assertEquals("剩余2个", num(0));
        click(cell(0));
        click(mActivity.findViewById(R.id.tv_gift_send));
        await(() -> "剩余1个".equals(num(0)));
    }

    @Test
    public void lastPageIsPaddedWithEmptyGifts() {
        // Page 1 of the default tab holds two real gifts, with rocket at position 1. Its other
        // cells, positions 2 to 7, are filled with empty_gift items showing no count, so the grid
        // still has 8 items.
        clickPage(1);
        assertEquals(8, grid().getCount());
        assertEquals("rocket", ((LiveGift) grid().getItemAtPosition(1)).giftId);
        for (int i = 2; i < 8; i++) {
            assertEquals("empty_gift", ((LiveGift) grid().getItemAtPosition(i)).giftId);
            assertEquals("", num(i));
        }
    }

    @Test
    public void selectionOnAnotherPageClearsThisOneAndStampIsSentOnClick() throws Exception {
        click(cell(0));
        clickPage(1);
        // Selecting on page 1 after page 0 must leave page 0 with no check mark when it is shown
        // again.
        click(cell(0));
        clickPage(0);
        assertEquals(View.GONE, check(0));
        // Cell 4 is sent on a single click and is not left checked; the diamond balance then drops
        // to 27.
        click(cell(4));
        assertEquals(View.GONE, check(4));
        await(() -> "钻石: 27".equals(text(R.id.tv_gift_diamond).toString()));
    }

    @Test
    public void emptyBackpackShowsEmptyViewAndRefreshReloadsIt() throws Exception {
        clickTab(2);
        click(cell(0));
        // Sends the first backpack item twice, waiting after each send for its count to reach 1
        // and then 0.
        for (String left : new String[]{"剩余1个", "剩余0个"}) {
            click(mActivity.findViewById(R.id.tv_gift_send));
            await(() -> left.equals(num(0)));
        }
        // Reshowing the pack tab reloads it; with nothing left, the empty view appears.
        mActivity.getLiveGiftHelper().showGiftBoardView("pack");
        await(() -> page().findViewById(R.id.llayout_gift_empty).getVisibility() == View.VISIBLE);
        // Refresh shows the progress bar and hides the empty view at once; once loading ends, the
        // empty view returns because the backpack is still empty.
        page().findViewById(R.id.rlayout_backpack_refresh).performClick();
        assertEquals(View.VISIBLE, page().findViewById(R.id.gift_pb_loading).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.llayout_gift_empty).getVisibility());
        await(() -> page().findViewById(R.id.gift_pb_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page().findViewById(R.id.llayout_gift_empty).getVisibility());
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Fails the test if until gives up before the condition holds.
        assertTrue(until(condition));
    }

    private CharSequence text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText();
    }

    private int pageCount() {
        // One indicator child per page of the current tab.
        return ((ViewGroup) mActivity.findViewById(R.id.llayout_gift_indicator)).getChildCount();
    }

    private void clickTab(int index) {
        click(((ViewGroup) mActivity.findViewById(R.id.llayout_gift_tabs)).getChildAt(index));
    }

    private void clickPage(int index) {
        click(((ViewGroup) mActivity.findViewById(R.id.llayout_gift_indicator)).getChildAt(index));
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page() {
        // Returns the first visible child of the pages container. The loop has no bound, so it
        // relies on one page being visible.
        ViewGroup pages = (ViewGroup) mActivity.findViewById(R.id.flayout_gift_pages);
        for (int i = 0; ; i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pages.getChildAt(i);
            }
        }
    }

    private GridView grid() {
        return (GridView) page().findViewById(R.id.gv_page_gift);
    }

    private View cell(int position) {
        // Cells are grid children, so a position can be reached only while its cell is laid out.
        return grid().getChildAt(position);
    }

    private int check(int position) {
        // Visibility of the check mark in the cell at that position.
        return cell(position).findViewById(R.id.img_checked).getVisibility();
    }

    private String num(int position) {
        // Count text of a cell; empty for padding gifts, "剩余N个" in the backpack.
        return ((TextView) cell(position).findViewById(R.id.tv_gift_num)).getText().toString();
    }
}
