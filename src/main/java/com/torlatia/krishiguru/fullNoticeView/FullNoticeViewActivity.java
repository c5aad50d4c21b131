/*
 * Displays one notice passed in as a serialized NoticeObjectNonParcable. onCreate puts each field
 * into its view through setText, which hides a view whose text is null or empty. It also renders
 * the notice body as HTML, adds a thumbnail for each non-empty image URL and gives the comment
 * list to CommentAdapter. The thumbnails and the full-screen viewer share one filtered list, so a
 * tap opens the viewer at that same image.
 */
package com.torlatia.krishiguru.fullNoticeView;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.library.task.ArticleComments.CommentAdapter;
import com.torlatia.krishiguru.myOrganization.view.Objects.NoticeObjectNonParcable;
import com.squareup.picasso.Picasso;
import com.stfalcon.imageviewer.StfalconImageViewer;

import java.util.ArrayList;

/**
 * One whole notice (extra "Notice"): organisation, title, text, type, days left, dates, phones,
 * contact person, photos (tap for the gallery) and comments.
 */
public class FullNoticeViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_notice_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSerializableExtra returns null when the extra is missing, and the next line would
        // then throw, so callers must always put "Notice".
        NoticeObjectNonParcable notice = (NoticeObjectNonParcable) getIntent().getSerializableExtra("Notice");
        getSupportActionBar().setTitle(notice.org_name);

        setText(R.id.tv_org_name, notice.org_name);
        setText(R.id.tv_title, notice.title);
        setText(R.id.tv_type, notice.type);
        // 0 and 1 get fixed phrases; any other count, such as 5, becomes "5 दिन बाकी " with a
        // trailing space.
        setText(R.id.tv_day_left, notice.days_remaining == 0 ? "म्याद सकियो"
                : notice.days_remaining == 1 ? "आज, १ दिन बांकी" : notice.days_remaining + " दिन बाकी ");
        setText(R.id.tv_dates, notice.postedDate + " - " + notice.valid_to);
        // FROM_HTML_MODE_COMPACT needs API 24; older devices use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) findViewById(R.id.tv_notice)).setText(Html.fromHtml(notice.notice, Html.FROM_HTML_MODE_COMPACT));
        } else {
            ((TextView) findViewById(R.id.tv_notice)).setText(Html.fromHtml(notice.notice));
        }
        setText(R.id.tv_notice_file, notice.noticeFile);
        // From here on the label prefixes make every string non-empty, so setText never hides
        // these rows.
        setText(R.id.tv_phone, getString(R.string.phone_no) + ": " + notice.phone);
        setText(R.id.tv_toll_free, getString(R.string.toll_free_no) + ": " + notice.toll_free);
        setText(R.id.tv_contact_person, getString(R.string.contact_person) + ": " + notice.contact_person);
        setText(R.id.tv_comment_count, notice.comment_count + " Comments, " + notice.share_count + " Shares");

        // moreImages starts with the main image ("" when the notice has none)
        final ArrayList<String> images = new ArrayList<>();
        for (String image : notice.moreImages) {
            // Skipping null and empty entries keeps a notice without a main image from showing a
            // blank first thumbnail.
            if (image != null && !image.isEmpty()) images.add(image);
        }
        LinearLayout llImages = findViewById(R.id.ll_images);
        for (int i = 0; i < images.size(); i++) {
            // Copied into a final local for the click lambda. It indexes the filtered list, which
            // is the same list given to the viewer.
            final int position = i;
            ImageView imageView = new ImageView(this);
            // Each thumbnail is a third of the screen width (for example 360 px on a 1080 px wide
            // screen) and as tall as the strip.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 3, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(this).load(images.get(i)).placeholder(R.drawable.img).into(imageView);
            imageView.setOnClickListener(v -> new StfalconImageViewer.Builder<>(this, images,
                    (view, image) -> Picasso.with(this).load(image).into(view)).withStartPosition(position).show());
            llImages.addView(imageView);
        }

        RecyclerView rvComments = findViewById(R.id.rv_comments);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        rvComments.setAdapter(new CommentAdapter(this, notice.listComment));
    }

    private void setText(int id, String text) {
        TextView textView = findViewById(id);
        textView.setText(text);
        // Visibility is set on every call, so a view hidden by an empty value shows again once it
        // gets text.
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
