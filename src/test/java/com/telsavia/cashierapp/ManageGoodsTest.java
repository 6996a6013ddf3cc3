/*
 * Exercises ManageGoodsInfoActivity: adding goods through three fields and the confirm button,
 * updating and deleting through the long-press menu, and refusing a blank price. List rows read
 * "(id) name price code", newest first. A space typed in a name is stored as an underscore.
 */
package com.telsavia.cashierapp;

import static com.telsavia.cashierapp.ScreenHelper.chooseFromContextMenu;
import static com.telsavia.cashierapp.ScreenHelper.click;
import static com.telsavia.cashierapp.ScreenHelper.dialog;
import static com.telsavia.cashierapp.ScreenHelper.open;
import static com.telsavia.cashierapp.ScreenHelper.press;
import static com.telsavia.cashierapp.ScreenHelper.rows;
import static com.telsavia.cashierapp.ScreenHelper.text;
import static com.telsavia.cashierapp.ScreenHelper.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageGoodsTest {
    private ManageGoodsInfoActivity screen;

    /**
     * Fills in the name, price and code, then presses the button that adds new goods or, in update
     * mode, saves changes.
     */
    private void add(String name, String price, String code) {
        type(screen, R.id.etGoodsName, name);
        type(screen, R.id.etUnitPrice, price);
        type(screen, R.id.etBarQrCode, code);
        click(screen, R.id.btnMakeSure);
    }

    private List<String> goods() {
        return rows(screen.findViewById(R.id.lvGoodsList));
    }

    /**
     * Adds ids 2 and 3 after the sample's id 1. Choosing update on row 2 loads 綠_茶 into the form
     * and relabels the button. The button returns to its usual label after price 35 is saved.
     * Delete on row 0 then removes 紅茶.
     */
    @Test
    public void addUpdateAndDeleteTheLongPressedGoods() {
        screen = open(ManageGoodsInfoActivity.class);
        add("綠 茶", "30", "111");
        add("紅茶", "25", "222");
        assertEquals(Arrays.asList("(3) 紅茶 25 222", "(2) 綠_茶 30 111", "(1) 鹹酥雞 50 20190309120830"), goods());

        ListView list = screen.findViewById(R.id.lvGoodsList);
        list.performItemClick(list.getChildAt(2), 2, 0);
        chooseFromContextMenu(list, 1, "更新");
        assertEquals("綠_茶", text(screen, R.id.etGoodsName));
        assertEquals("更新", text(screen, R.id.btnMakeSure));
        type(screen, R.id.etUnitPrice, "35");
        click(screen, R.id.btnMakeSure);
        assertEquals("確定", text(screen, R.id.btnMakeSure));

        chooseFromContextMenu(list, 0, "刪除");
        assertEquals(Arrays.asList("(2) 綠_茶 35 111", "(1) 鹹酥雞 50 20190309120830"), goods());
    }

    @Test
    public void goodsRenamedWithASpaceSellsInARegister() {
        screen = open(ManageGoodsInfoActivity.class);
        ListView list = screen.findViewById(R.id.lvGoodsList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        chooseFromContextMenu(list, 0, "更新");
        type(screen, R.id.etGoodsName, "豆 漿");
        click(screen, R.id.btnMakeSure);
        assertEquals(Arrays.asList("(1) 豆_漿 50 20190309120830"), goods());

        AddCashDataActivity register = open(AddCashDataActivity.class);
        ((GridView) register.findViewById(R.id.main_page_gridview)).performItemClick(null, 0, 0);
        press(register, "2");
        click(register, R.id.btnEnter);
        assertEquals(Arrays.asList("豆_漿 50 * 2 = 100.00"), rows(register.findViewById(R.id.lvInputCashData)));
    }

    /**
     * A price of a single space counts as blank, so a dialog warns and nothing is saved. The typed
     * name stays in its field, and the list keeps only the sample row.
     */
    @Test
    public void emptyPriceWarnsAndSavesNothing() {
        screen = open(ManageGoodsInfoActivity.class);
        add("奶茶", " ", "333");
        assertEquals("產品名稱及單位價格不能是空白，請填入!", shadowOf(dialog()).getMessage().toString());
        assertEquals("奶茶", text(screen, R.id.etGoodsName));
        assertEquals(1, goods().size());
    }
}
