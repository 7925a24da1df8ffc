/*
 * Checks that the sticky list adapter inserts a header row before each new section and shifts item
 * positions past it, both for a full refresh and for appended items, and that with headers off the
 * rows are just the items. The rows helper renders every position with a new TextView row and
 * marks disabled rows in brackets, asserting on the way that exactly the disabled positions use
 * the pinned view type.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.quanenex.commons.widget.holder.BaseViewHolder;
import pl.quanenex.durszlak.widget.AbsStickyListAdapter;

/**
 * Sections of the sticky list: items are numbers and the tens digit is their section. A row is
 * drawn as its number, a header row (not clickable, and the only view type pinned) as [number of
 * the section's first item].
 */
@RunWith(RobolectricTestRunner.class)
public class AbsStickyListAdapterTest {

    @Test
    public void headersOpenEachSectionAndShiftTheItemsBelow() {
        Numbers adapter = new Numbers(true);

        adapter.refreshData(numbers(11, 12, 21, 22, 23, 31));
        // Tens digits 1, 2 and 3 give three sections, so six items become nine rows.
        assertEquals("[11] 11 12 [21] 21 22 23 [31] 31", rows(adapter));

        adapter.addAll(numbers(32, 41));
        // 32 joins the open section 3 without a new header, while 41 starts section 4 and gets
        // one.
        assertEquals("[11] 11 12 [21] 21 22 23 [31] 31 32 [41] 41", rows(adapter));

        adapter.refreshData(numbers(51, 52));
        // A refresh replaces the data, so the earlier sections and their headers are gone.
        assertEquals("[51] 51 52", rows(adapter));
    }

    @Test
    public void withoutHeadersRowsAreTheItems() {
        Numbers adapter = new Numbers(false);

        adapter.refreshData(numbers(11, 21));
        adapter.addAll(numbers(31));

        assertEquals("11 21 31", rows(adapter));
    }

    private static String rows(Numbers adapter) {
        List<String> rows = new ArrayList<>();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < adapter.getCount(); i++) {
            String text = ((TextView) adapter.getView(i, null, parent)).getText().toString();
            // Ties the two header markers together: a row is disabled exactly when its view type
            // is pinned.
            assertEquals(!adapter.isEnabled(i), adapter.isItemViewTypePinned(adapter.getItemViewType(i)));
            rows.add(adapter.isEnabled(i) ? text : "[" + text + "]");
        }
        return String.join(" ", rows);
    }

    private static List<Long> numbers(long... values) {
        List<Long> list = new ArrayList<>();
        Arrays.stream(values).forEach(list::add);
        return list;
    }

    private static class Numbers extends AbsStickyListAdapter<Long, Row, Row> {

        Numbers(boolean headers) {
            super(RuntimeEnvironment.getApplication(), headers);
        }

        @Override
        public long getHeaderId(Long item) {
            // Integer division groups by tens: 23 / 10 = 2.
            return item / 10;
        }

        @Override
        public Row getHeaderViewHolder(int position) {
            return new Row();
        }

        @Override
        protected Row getViewHolder(int position) {
            return new Row();
        }
    }

    /**
     * The platform's simple_list_item_1 layout is a single TextView, so setupItemView can cast the
     * inflated view directly.
     */
    private static class Row extends BaseViewHolder<Long> {
        private TextView text;

        Row() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public int itemLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void setupItemView(View view) {
            text = (TextView) view;
        }

        @Override
        public void bindValues(Long item) {
            text.setText(String.valueOf(item));
        }
    }
}
