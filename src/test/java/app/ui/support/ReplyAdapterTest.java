/*
 * Builds one record of each known type plus an unknown one, then checks which view type and holder
 * ReplyAdapter picks for each. Left types get view type 0 and a holder whose class name starts
 * with L. Every other type, the unknown one included, gets 1 and an R holder.
 */
package app.ui.support;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.eltero.lqsdk.R;
import com.eltero.lqsdk.kr.krCustomerService.bean.ReplyBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyAdapterTest {

    @Test
    public void leftTypesUseTheLeftHolderAndAllOthersTheRight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ReplyBean.RecordBean> records = new ArrayList<>();
        String[] types = {"leftText", "leftImg", "rightText", "rightImg", "other"};
        for (String type : types) {
            ReplyBean.RecordBean record = new ReplyBean.RecordBean();
            record.type = type;
            record.msg = "http://127.0.0.1/" + type;
            records.add(record);
        }
        ReplyAdapter adapter = new ReplyAdapter(activity, records);
        ListView list = new ListView(activity);
        int[] viewTypes = new int[types.length];
        String holders = "";
        for (int i = 0; i < types.length; i++) {
            viewTypes[i] = adapter.getItemViewType(i);
            View row = adapter.getView(i, null, list);
            // The holder is read from the row's tag, and only the first letter of its class name
            // is kept.
            holders += row.getTag().getClass().getSimpleName().charAt(0);
            // text rows show the text, every other row the image
            boolean text = types[i].endsWith("Text");
            // The first two rows are left rows, so their text view has the left id; the rest use
            // the right id.
            int textId = i < 2 ? R.id.left_msg_tv : R.id.right_msg_tv;
            assertEquals(text ? View.VISIBLE : View.GONE, row.findViewById(textId).getVisibility());
        }
        assertEquals("[0, 0, 1, 1, 1]", java.util.Arrays.toString(viewTypes));
        assertEquals("LLRRR", holders);
    }
}
