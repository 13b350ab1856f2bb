/*
 * Passes two tags through the intent extra and lays out the list by hand. It then checks that each
 * row shows its tag's name and its count as text, in the order given.
 */
package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.models.UserTag;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The other-names screen lists each tag passed in with its name and count.
 */
public class OtherNamesActivityTest extends AppTestBase {

    @Test
    public void listsEachTagWithNameAndCount() {
        ArrayList<UserTag> tags = new ArrayList<>();
        tags.add(tag("John Carter", 21));
        tags.add(tag("Johnny", 6));
        // The tags travel in an ArrayList extra, which Intent stores as a Serializable.
        Intent intent = new Intent(context, OtherNamesActivity.class)
                .putExtra(OtherNamesActivity.EXTRAS_KEY_NAME_LIST, tags);
        OtherNamesActivity names = launch(OtherNamesActivity.class, intent);
        RecyclerView list = names.findViewById(R.id.recyclerView_aOtherNames);
        // An explicit measure and a 480x800 layout make the RecyclerView attach its child rows, so
        // getChildAt returns views.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(tags.get(i).name, text(list, i, R.id.lblName_userTagListItem));
            assertEquals(String.valueOf(tags.get(i).count), text(list, i, R.id.lblCount_userTagListItem));
        }
    }

    private static UserTag tag(String name, int count) {
        UserTag tag = new UserTag();
        tag.name = name;
        tag.count = count;
        return tag;
    }

    /**
     * Reads child views by visible index, which equals adapter position here because the list is
     * not scrolled.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
