/*
 * Shows one news item passed in the intent: its title goes to both the action bar and the title
 * view, the HTML body is rendered by the HtmlTextView, and the picture is fetched with Picasso
 * when the item has one.
 */
package com.torlatia.krishiguru.news;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlatia.krishiguru.R;
import com.squareup.picasso.Picasso;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * One news item, passed by NewsAdapter as the "News" extra: title, picture and the HTML body.
 */
public class NewsDetailActivity extends AppCompatActivity {
    @BindView(R.id.tv_descrition)
    HtmlTextView tvDescription;
    @BindView(R.id.tv_article_title)
    TextView tvArticleTitle;
    @BindView(R.id.iv_image)
    ImageView ivImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Must follow setContentView, because binding looks up the annotated views in the layout
        // just set; until then the fields are null.
        ButterKnife.bind(this);
        NewsData newsData = (NewsData) getIntent().getSerializableExtra("News");
        setTitle(newsData.getTitle());
        tvArticleTitle.setText(newsData.getTitle());
        tvDescription.setHtml(newsData.getDesc());
        // An item whose picture address is null or empty skips the load, so the image view keeps
        // what the layout gives it.
        if (newsData.getNewsImage() != null && !newsData.getNewsImage().isEmpty()) {
            Picasso.with(this).load(newsData.getNewsImage()).placeholder(R.drawable.images).into(ivImage);
        }
    }
}
