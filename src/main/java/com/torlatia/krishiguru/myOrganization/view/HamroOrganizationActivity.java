/*
 * Shows the signed-in user's organisation and its notices, and exposes loadNotices so other
 * screens can show notice lists. onCreate wires the write button and fetches the profile once.
 * onResume reloads the notices for the organisation id kept in preferences, so a notice written on
 * WriteNoticeActivity appears on return. loadNotices parses the notice list, upserts it into Realm
 * and hands it to showNotices, which builds a NoticeAdapter whose share callback turns a card into
 * a bitmap.
 */
package com.torlatia.krishiguru.myOrganization.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;
import com.torlatia.krishiguru.myOrganization.view.Objects.NoticeObject;
import com.torlatia.krishiguru.questionPost.SharePostToFB;
import com.torlatia.krishiguru.realm.RealmController;
import com.torlatia.krishiguru.writeNotice.WriteNoticeActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import io.realm.Realm;
import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in organisation's page: its details (from the user's profile), its notices, and the
 * way to write a new one.
 */
public class HamroOrganizationActivity extends AppCompatActivity {

    /**
     * Read for User_Id in the profile request and for ORG_ID in onResume.
     */
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hamro_organization);
        getSupportActionBar().setTitle(getResources().getString(R.string.hamro_organization));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreference = new SharedPreference(this);
        // The write screen is opened without extras.
        findViewById(R.id.btn_write_notice).setOnClickListener(v -> startActivity(new Intent(this, WriteNoticeActivity.class)));
        getOrganisation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once. It passes false, so the list is vertical.
        loadNotices(this, sharedPreference.getStringValues("ORG_ID"), findViewById(R.id.rv_notices), false);
    }

    private void getOrganisation() {
        // The profile is fetched by the stored user id.
        String url = "http://portal.example/api/v3/user/" + sharedPreference.getIntValues("User_Id") + "/profile?apikey=YOUR_API_KEY";
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONArray data = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8")).getJSONArray("data");
                // Only the first profile entry and its first organisation are used.
                JSONArray organisation = data.getJSONObject(0).getJSONArray("organisation");
                // A user with no organisation leaves the detail fields as laid out.
                if (organisation.length() == 0) return;
                JSONObject org = organisation.getJSONObject(0);
                ((TextView) findViewById(R.id.tv_org_name)).setText(org.getString("organization_name"));
                ((TextView) findViewById(R.id.tv_org_type)).setText(org.getString("organization_type"));
                ((TextView) findViewById(R.id.tv_org_address)).setText(org.getString("organization_address"));
                ((TextView) findViewById(R.id.tv_org_phone_no)).setText(org.getString("organization_phone"));
                ((TextView) findViewById(R.id.tv_toll_free_no)).setText(org.getString("organization_toll_free"));
            } catch (JSONException | UnsupportedEncodingException e) {
                // Malformed replies are only logged; a network error shows the no-connection toast
                // instead.
                e.printStackTrace();
            }
        }, error -> new Alerts(this).showToastMsg(getResources().getString(R.string.no_internet_connection))));
    }

    /**
     * Loads the notices (an organisation's, or everyone's when orgId is empty) into rv through
     * NoticeAdapter, keeping them in Realm; offline, everyone's stored notices are shown.
     */
    public static void loadNotices(final Activity activity, String orgId, final RecyclerView rv, final boolean isFromDashBoard) {
        // The dashboard passes true for a horizontal strip; this screen uses a vertical list.
        rv.setLayoutManager(new LinearLayoutManager(activity, isFromDashBoard ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        final Realm realm = RealmController.with(activity).getRealm();
        // orgId goes straight into the query; an empty id sends an empty parameter.
        String url = "http://admin.example/api/v3/notice/list?apikey=YOUR_API_KEY&organisation_id=" + orgId;
        Volley.newRequestQueue(activity).add(new StringRequest(Request.Method.GET, url, response -> {
            ArrayList<NoticeObject> notices = new ArrayList<>();
            try {
                JSONArray data = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8")).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    notices.add(toNotice(data.getJSONObject(i)));
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
                // Returning here means a bad reply neither changes Realm nor replaces what rv
                // shows.
                return;
            }
            // copyToRealmOrUpdate inserts or overwrites by primary key; notices no longer sent
            // stay stored.
            realm.executeTransaction(r -> {
                for (NoticeObject notice : notices) r.copyToRealmOrUpdate(notice);
            });
            showNotices(activity, rv, notices, isFromDashBoard);
        }, error -> {
            // Realm holds notices of every organisation with no filter. The stored list is
            // therefore shown as a fallback only when every organisation's notices were asked for;
            // an organisation page shows nothing new when offline.
            if (orgId.isEmpty()) showNotices(activity, rv, new ArrayList<>(realm.where(NoticeObject.class).findAll()), isFromDashBoard);
        }));
    }

    private static void showNotices(final Activity activity, RecyclerView rv, ArrayList<NoticeObject> notices, boolean isFromDashBoard) {
        // A new adapter is set on each load, replacing whatever rv showed before.
        rv.setAdapter(new NoticeAdapter(activity, notices, new NoticeAdapter.onItemClickListner() {
            @Override
            public void onItemClicked(int pos) {
            }

            @Override
            public void onShareToFb(View view, String img) {
                // createBitmap throws for a zero width or height, as with a view not yet laid out,
                // so each side is at least 1 pixel.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                // Draws the card as it currently looks into the bitmap, which goes to
                // SharePostToFB together with the image URL.
                view.draw(new Canvas(bitmap));
                SharePostToFB.share(activity, bitmap, img);
            }
        }, isFromDashBoard));
    }

    /**
     * Copies one JSON notice into a NoticeObject. Every key is read with a throwing getter, so one
     * missing field fails the whole list in loadNotices.
     */
    private static NoticeObject toNotice(JSONObject o) throws JSONException {
        NoticeObject notice = new NoticeObject();
        notice.realmSet$id(o.getInt("id"));
        notice.realmSet$org_name(o.getString("org_name"));
        notice.realmSet$title(o.getString("title"));
        notice.realmSet$notice(o.getString("notice"));
        notice.realmSet$type(o.getString("type"));
        notice.realmSet$days_remaining(o.getInt("days_remaining"));
        notice.realmSet$valid_to(o.getString("valid_to"));
        notice.realmSet$postedDate(o.getString("posted_date"));
        notice.realmSet$phone(o.getString("phone"));
        notice.realmSet$toll_free(o.getString("toll_free"));
        notice.realmSet$contact_person(o.getString("contact_person"));
        notice.realmSet$imageUrl(o.getString("image"));
        notice.realmSet$noticeFile(o.getString("notice_file"));
        notice.realmSet$share_count(o.getInt("share_count"));
        notice.realmSet$comment_count(o.getInt("comment_count"));
        RealmList<String> images = new RealmList<>();
        // The extra images and the comments become RealmLists so they are stored with the notice.
        JSONArray more = o.getJSONArray("more_images");
        for (int i = 0; i < more.length(); i++) images.add(more.getString(i));
        notice.realmSet$moreImages(images);
        RealmList<Comment> comments = new RealmList<>();
        JSONArray list = o.getJSONArray("comments");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            Comment comment = new Comment();
            comment.realmSet$comment_id(c.getInt("id"));
            comment.realmSet$comment(c.getString("comment"));
            comment.realmSet$commented_by(c.getString("commented_by"));
            // The comment's "created_at" is stored as its date.
            comment.realmSet$date(c.getString("created_at"));
            comments.add(comment);
        }
        notice.realmSet$listComment(comments);
        return notice;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
