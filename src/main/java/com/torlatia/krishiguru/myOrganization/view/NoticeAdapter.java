/*
 * Shows notices in one of two card styles: full cards with text, image, call and share actions, or
 * narrow dashboard cards limited to the first ten items. isFromDashBoard fixes the style for the
 * whole adapter, picking the layout in onCreateViewHolder and, through the holder class, the
 * branch in onBindViewHolder. Tapping either card reports the position to the listener, copies the
 * notice with its comments and image list into a NoticeObjectNonParcable, and opens
 * FullNoticeViewActivity for a result. The adapter reads the caller's list directly, so changes to
 * that list show only after the adapter is notified.
 */
package com.torlatia.krishiguru.myOrganization.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.fullNoticeView.FullNoticeViewActivity;
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;
import com.torlatia.krishiguru.myOrganization.view.Objects.NoticeObject;
import com.torlatia.krishiguru.myOrganization.view.Objects.NoticeObjectNonParcable;
import com.squareup.picasso.Picasso;
import com.stfalcon.imageviewer.StfalconImageViewer;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; every bind and every click reads it again by position.
     */
    ArrayList<NoticeObject> listNotice;
    /**
     * Receives tap positions and share requests, and is called without a null check, so it must be
     * non-null.
     */
    onItemClickListner listner;
    /**
     * Set once at construction; it selects the layout, the holder type and the ten-item cap.
     */
    boolean isFromDashBoard;
    /**
     * Kept as an Activity because card clicks call startActivityForResult on it.
     */
    private Activity mContext;

    /**
     * The Context must be an Activity, since it is cast on assignment and any other Context throws
     * ClassCastException here.
     */
    public NoticeAdapter(Context mContext, ArrayList<NoticeObject> listNotice, onItemClickListner listner, boolean isFromDashBoard) {
        this.mContext = (Activity) mContext;
        this.listNotice = listNotice;
        this.listner = listner;
        this.isFromDashBoard = isFromDashBoard;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (!isFromDashBoard) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
            return new myNoticeViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice_dashboard, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Each dashboard card gets 45% of the parent's current width, truncated to int: a 1000
            // px wide parent gives 450 px cards.
            layoutParams.width = (int) (parent.getWidth() * 0.45);
            view.setLayoutParams(layoutParams);
            return new myNoticeDashboardViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen in onCreateViewHolder from isFromDashBoard, decides which
        // card is bound.
        if (holder instanceof myNoticeViewHolder) {
            myNoticeViewHolder myHolder = (myNoticeViewHolder) holder;
            myHolder.tvOrgName.setText(listNotice.get(position).realmGet$org_name());
            // Days left: 0 shows the fixed expired text, 1 the fixed one-day text, and any other
            // count, such as 5, shows that number followed by the days-left suffix.
            if (listNotice.get(position).realmGet$days_remaining() == 0) {
                myHolder.tvDaysLeft.setText("म्याद सकियो");
            } else if (listNotice.get(position).realmGet$days_remaining() == 1) {
                myHolder.tvDaysLeft.setText("आज, १ दिन बांकी");
            } else {
                myHolder.tvDaysLeft.setText(listNotice.get(position).realmGet$days_remaining() + " दिन बाकी ");
            }
            // From API 24 the mode-flag form of fromHtml is used; older devices only have the
            // single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                myHolder.tvNotice.setText(Html.fromHtml(listNotice.get(position).realmGet$notice(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                myHolder.tvNotice.setText(Html.fromHtml(listNotice.get(position).realmGet$notice()));
            }
            myHolder.tvCommentCount.setText(listNotice.get(position).realmGet$comment_count() + " Comments");
            myHolder.tvTitle.setText(listNotice.get(position).realmGet$title());
            myHolder.tvType.setText(listNotice.get(position).realmGet$type());
            // The listener captures the position at bind time, and each tap rebuilds the detail
            // object from the list entry at that position.
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The main image comes first, then each extra image, giving the gallery order
                    // passed to the detail screen.
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(listNotice.get(position).realmGet$imageUrl());
                    for (String image : listNotice.get(position).realmGet$moreImages()) {
                        imageUrls.add(image);
                    }

                    ArrayList<Comment> listComments = new ArrayList<>();
                    // A null comment list becomes an empty list, so the detail screen always
                    // receives a list.
                    if (listNotice.get(position).realmGet$listComment() != null) {
                        for (Comment comment : listNotice.get(position).realmGet$listComment()) {
                            listComments.add(comment);
                        }
                    }

                    // The listener hears of the tap before the detail screen starts.
                    listner.onItemClicked(position);
                    NoticeObject currentnotice = listNotice.get(position);
                    // The notice's fields are copied one by one into this separate object, which
                    // travels in the Intent under the key Notice.
                    NoticeObjectNonParcable noticeObject = new NoticeObjectNonParcable();
                    noticeObject.org_name = currentnotice.realmGet$org_name();
                    noticeObject.notice = currentnotice.realmGet$notice();
                    noticeObject.phone = currentnotice.realmGet$phone();
                    noticeObject.type = currentnotice.realmGet$type();
                    noticeObject.title = currentnotice.realmGet$title();
                    noticeObject.noticeFile = currentnotice.realmGet$noticeFile();
                    noticeObject.comment_count = currentnotice.realmGet$comment_count();
                    noticeObject.id = currentnotice.realmGet$id();
                    noticeObject.listComment = listComments;
                    noticeObject.days_remaining = currentnotice.realmGet$days_remaining();
                    noticeObject.postedDate = currentnotice.realmGet$postedDate();
                    noticeObject.valid_to = currentnotice.realmGet$valid_to();
                    noticeObject.toll_free = currentnotice.realmGet$toll_free();
                    noticeObject.contact_person = currentnotice.realmGet$contact_person();
                    noticeObject.share_count =currentnotice.realmGet$share_count();
                    noticeObject.imageUrl =currentnotice.realmGet$imageUrl();
                    noticeObject.moreImages = imageUrls;
                    Intent i = new Intent(mContext, FullNoticeViewActivity.class);
                    // Request code 100 lets the hosting Activity recognise the result. Any
                    // exception while adding the extra or starting the screen shows the
                    // no-connection toast instead.
                    try {
                        i.putExtra("Notice", noticeObject);
                        mContext.startActivityForResult(i, 100);
                    } catch (Exception e) {
                        Toast.makeText(mContext, mContext.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // An empty main image URL hides the whole image area. Otherwise the image loads at 500
            // x 500 and the area is shown.
            if (listNotice.get(position).realmGet$imageUrl().equalsIgnoreCase("")) {
                myHolder.rlImage.setVisibility(View.GONE);
            } else {
                Picasso.with(mContext).load(listNotice.get(position).realmGet$imageUrl()).resize(500, 500).into(myHolder.ivPhoto);
                myHolder.rlImage.setVisibility(View.VISIBLE);
                // The count badge appears only with two or more extra images and shows the extra
                // count, so 3 extras give +3. With 0 or 1 extras it is hidden.
                if (listNotice.get(position).realmGet$moreImages().size() > 1) {
                    myHolder.tvCount.setVisibility(View.VISIBLE);
                    myHolder.tvCount.setText("+" + listNotice.get(position).realmGet$moreImages().size());
                } else {
                    myHolder.tvCount.setVisibility(View.GONE);
                }

            }

            if (!listNotice.get(position).realmGet$imageUrl().equalsIgnoreCase(""))
                Picasso.with(mContext).load(listNotice.get(position).realmGet$imageUrl()).into(myHolder.ivPhoto);


            // Tapping the photo opens a full-screen gallery of the main image followed by the
            // extras, and each page loads its image through Picasso.
            myHolder.ivPhoto.setOnClickListener(view -> {

                List<String> images = new ArrayList<>();
                images.add(listNotice.get(position).realmGet$imageUrl());
                for (String newImage : listNotice.get(position).realmGet$moreImages()) {
                    images.add(newImage);
                }
                new StfalconImageViewer.Builder<>(myHolder.ivPhoto.getContext(), images, (imageView, image) -> {
                    Picasso picasso = Picasso.with(mContext);
                    // With indicators on, Picasso marks each image with its corner flag showing
                    // whether it came from memory, disk or network.
                    picasso.setIndicatorsEnabled(true);
                    picasso.load(image)
                            .into(imageView);
                }).show();
            });
            myHolder.llCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and places no call.
                    // The phone is trimmed, then URI-encoded after the tel: scheme.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + Uri.encode(listNotice.get(position).realmGet$phone().trim())));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(callIntent);
                }
            });
            myHolder.tvCreatedAt.setText(listNotice.get(position).realmGet$postedDate());
            // Sharing is left to the listener, which gets the whole card view and the main image
            // URL.
            myHolder.llShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listner.onShareToFb(myHolder.itemView, listNotice.get(position).realmGet$imageUrl());
                }
            });

        } else {
            myNoticeDashboardViewHolder myHolder = (myNoticeDashboardViewHolder) holder;
            // A notice with an empty title shows its raw notice text as the title instead, without
            // HTML parsing.
            if (listNotice.get(position).realmGet$title().isEmpty()) {
                myHolder.tvTitle.setText(listNotice.get(position).realmGet$notice());
            } else {
                myHolder.tvTitle.setText(listNotice.get(position).realmGet$title());
            }
            myHolder.tvType.setText(listNotice.get(position).realmGet$type());
            // Uses the same days-left wording as the full card: 0, 1, or the count followed by the
            // suffix.
            if (listNotice.get(position).realmGet$days_remaining() == 0) {
                myHolder.tvDeadline.setText("म्याद सकियो");
            } else if (listNotice.get(position).realmGet$days_remaining() == 1) {
                myHolder.tvDeadline.setText("आज, १ दिन बांकी");
            } else {
                myHolder.tvDeadline.setText(listNotice.get(position).realmGet$days_remaining() + " दिन बाकी ");
            }
            // Builds and sends the detail object exactly as the full card's click does, so the two
            // copies must be kept in step when fields are added.
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(listNotice.get(position).realmGet$imageUrl());
                    for (String image : listNotice.get(position).realmGet$moreImages()) {
                        imageUrls.add(image);
                    }
                    ArrayList<Comment> listComments = new ArrayList<>();
                    if (listNotice.get(position).realmGet$listComment() != null) {
                        for (Comment comment : listNotice.get(position).realmGet$listComment()) {
                            listComments.add(comment);
                        }
                    }

                    listner.onItemClicked(position);
                    NoticeObject currentnotice = listNotice.get(position);
                    NoticeObjectNonParcable noticeObject = new NoticeObjectNonParcable();
                    noticeObject.org_name = currentnotice.realmGet$org_name();
                    noticeObject.notice = currentnotice.realmGet$notice();
                    noticeObject.phone = currentnotice.realmGet$phone();
                    noticeObject.type = currentnotice.realmGet$type();
                    noticeObject.title = currentnotice.realmGet$title();
                    noticeObject.noticeFile = currentnotice.realmGet$noticeFile();
                    noticeObject.comment_count = currentnotice.realmGet$comment_count();
                    noticeObject.id = currentnotice.realmGet$id();
                    noticeObject.listComment = listComments;
                    noticeObject.days_remaining = currentnotice.realmGet$days_remaining();
                    noticeObject.postedDate = currentnotice.realmGet$postedDate();
                    noticeObject.valid_to = currentnotice.realmGet$valid_to();
                    noticeObject.toll_free = currentnotice.realmGet$toll_free();
                    noticeObject.contact_person = currentnotice.realmGet$contact_person();
                    noticeObject.share_count =currentnotice.realmGet$share_count();
                    noticeObject.imageUrl =currentnotice.realmGet$imageUrl();
                    noticeObject.moreImages =imageUrls;
                    Intent i = new Intent(mContext, FullNoticeViewActivity.class);
                    try {
                        i.putExtra("Notice", noticeObject);
                        mContext.startActivityForResult(i, 100);
                    } catch (Exception e) {
                        Toast.makeText(mContext, mContext.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // With an empty URL no request is made and the recycled card gets the img drawable
            // back. Otherwise the img drawable shows until the picture, resized to 500 x 500, arrives.
            if (!listNotice.get(position).realmGet$imageUrl().equalsIgnoreCase(""))
                Picasso.with(mContext).load(listNotice.get(position).realmGet$imageUrl()).resize(500, 500).placeholder(mContext.getResources().getDrawable(R.drawable.img)).into(myHolder.ivPhoto);
            else {
                // Cancelling first stops a load started for this recycled view's previous item
                // from later replacing the default drawable.
                Picasso.with(mContext).cancelRequest(myHolder.ivPhoto);
                myHolder.ivPhoto.setImageResource(R.drawable.img);
            }
        }
    }

    @Override
    public int getItemCount() {

        // The dashboard shows at most ten notices: a list of 15 gives 10, and a list of 7 gives 7.
        // The full-card list has no cap.
        if (isFromDashBoard) {
            if (listNotice.size() > 10) {
                return 10;
            } else {
                return listNotice.size();
            }
        } else {
            return listNotice.size();

        }
    }

    /**
     * Callbacks from card taps: onItemClicked gets the bound position, and onShareToFb gets the
     * card view and the main image URL.
     */
    public interface onItemClickListner {
        void onItemClicked(int pos);

        void onShareToFb(View view, String img);
    }

    /**
     * Holder for the full card. ButterKnife.bind in the constructor fills these fields by id
     * through the matching binding class.
     */
    public class myNoticeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.tv_org_name)
        TextView tvOrgName;
        @BindView(R.id.tv_day_left)
        TextView tvDaysLeft;
        @BindView(R.id.tv_notice)
        TextView tvNotice;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_created_at)
        TextView tvCreatedAt;
        @BindView(R.id.ll_call)
        LinearLayout llCall;
        @BindView(R.id.ll_share)
        LinearLayout llShare;
        @BindView(R.id.ivPhoto)
        ImageView ivPhoto;
        @BindView(R.id.rlImage)
        RelativeLayout rlImage;
        @BindView(R.id.tvCount)
        TextView tvCount;

        public myNoticeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the dashboard card, with only the title, type, deadline and photo views.
     */
    public class myNoticeDashboardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.tvDeadline)
        TextView tvDeadline;
        @BindView(R.id.ivPhoto)
        ImageView ivPhoto;

        public myNoticeDashboardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
