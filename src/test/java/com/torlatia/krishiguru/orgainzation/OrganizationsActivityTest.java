/*
 * Opens the organisations screen from the krishi farm tile using the helpers in
 * KrishiBazarActivityTest. It checks the first tab's title and the first organisation card of the
 * resumed child fragment.
 */
package com.torlatia.krishiguru.orgainzation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.krishiBajar.KrishiBazarActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrganizationsActivityTest {

    @Test
    public void aTabPerTypeListingItsOrganisations() throws Exception {
        // The Intent comes from a real tile click, so it carries exactly the extras the app
        // passes.
        Intent intent = KrishiBazarActivityTest.tile(KrishiBazarActivityTest.open(), R.id.btn_krishi_farm);
        OrganizationsActivity activity = Robolectric.buildActivity(OrganizationsActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("सहकारी", pager.getAdapter().getPageTitle(0).toString());
        Wait.settle();

        FragmentChild child = null;
        // Only a resumed FragmentChild is taken. If several are resumed, the last in the list
        // wins; if none is, child stays null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentChild && f.isResumed()) child = (FragmentChild) f;
        }
        // The tile's krishi farm flag must reach the fragment as the Is_krishi_farm argument.
        assertTrue(child.getArguments().getBoolean("Is_krishi_farm"));
        RecyclerView rv = child.getView().findViewById(R.id.rv_notice_board);
        assertTrue(rv.getAdapter().getItemCount() >= 1);
        // The holder is created and bound by hand at view type 0, so the check does not depend on
        // the RecyclerView having been laid out.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 0);
        assertEquals("पोखरा कृषि सहकारी संस्था", ((TextView) holder.itemView.findViewById(R.id.tv_org_name)).getText().toString());
        assertEquals("कास्की", ((TextView) holder.itemView.findViewById(R.id.tv_district)).getText().toString());
        assertEquals("हरि प्रसाद अधिकारी", ((TextView) holder.itemView.findViewById(R.id.tv_contact_person)).getText().toString());
    }
}
