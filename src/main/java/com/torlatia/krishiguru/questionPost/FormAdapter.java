/*
 * Shows forum questions in a RecyclerView, where null entries render as a loading row, and handles
 * likes, sharing, image preview and opening a question's comments. onBindViewHolder clones each
 * ForumData and wires the row's click listeners to that copy. A like updates the copy, writes it
 * back into the list and calls sendLike. Tapping the row or its comments area calls getComments,
 * which fetches comments over Volley and starts FullQuestionActivity with them for a result. Share
 * taps go to a listener the caller sets through setListner.
 */
package com.torlatia.krishiguru.questionPost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.Comment.FullQuestionActivity;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;
import com.torlatia.krishiguru.ui.adapter.FormImageList;
import com.torlatia.krishiguru.ui.adapter.FormImageListAdapter;
import com.torlatia.krishiguru.ui.adapter.ForumData;
import com.torlatia.krishiguru.ui.fragment.ImageShowFragment;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; a null element marks a loading row rather than a question.
     */
    private List<ForumData> forumDatas;
    FormImageListAdapter formImageListAdapter;
    /**
     * Cleared and refilled with two fixed image URLs on every item bind.
     */
    List<FormImageList> formImageLists = new ArrayList<>();
    Alerts alerts;
    private Activity activity;
    CustomProgressDialog pd;

    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Read for the "IS_LOGIN" flag and the "User_Id" value when a like is tapped.
     */
    private final SharedPreference sharedPreference;

    public FormAdapter(Activity activity, List<ForumData> forumDatas) {
        this.activity = activity;
        this.forumDatas = forumDatas;
        sharedPreference = new SharedPreference(activity);
        pd = new CustomProgressDialog(activity);
        alerts = new Alerts(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the marker for the progress row, e.g. a list of 10 questions plus a
        // trailing null shows a spinner at position 10.
        if (forumDatas.get(position) == null) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Receives the bound position, the row's root view and the item's getProfileImage URL when a
     * share control is tapped.
     */
    public interface FormAdapterListner {
        void onShareClicked(int pos, View view, String url);
    }

    /**
     * Must be set through setListner before a share tap, since the share handler calls it without
     * a null check.
     */
    protected FormAdapterListner mListner;

    void setListner(FormAdapterListner listner) {
        this.mListner = listner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other type, in practice TYPE_PROGRESS, gets the loading layout and a holder with no
        // bound views.
        if (viewType == TYPE_ITEM) {
            View mRootView = LayoutInflater.from(activity).inflate(R.layout.custome_form_list, parent, false);
            return new myViewHolder(mRootView);
        }
        View mRootView = LayoutInflater.from(activity).inflate(R.layout.item_progress_dialog, parent, false);
        return new myProgressViewHolder(mRootView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof myViewHolder) {


            final myViewHolder itemHolder = (myViewHolder) holder;
            final ForumData forumData;
            try {
                // Listeners below capture this copy; a like changes it and then stores it back
                // with forumDatas.set. If cloning throws, the row's views are left as they were.
                forumData = forumDatas.get(position).clone();

                // isLiked is a string; only "true" counts as liked and colours the counter with
                // the primary dark colour.
                if (forumData.getIsLiked().equals("true"))  {
                    itemHolder.likeCounter.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    itemHolder.likeCounter.setTextColor(activity.getResources().getColor(R.color.black));
                }

                // The default avatar is loaded first and replaced further down when a user image
                // URL exists.
                Picasso.with(activity).load(R.drawable.ic_icon_man).into(itemHolder.icon);

                // The share icon forwards to the share text, so both controls go through one
                // handler.
                itemHolder.shareImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemHolder.shareNow.callOnClick();
                    }
                });

                itemHolder.shareNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListner.onShareClicked(position, holder.itemView, forumData.getProfileImage());
                    }
                });

                // Tapping the counter text forwards to the like icon, keeping one like handler.
                itemHolder.likeCounter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemHolder.likeIcon.callOnClick();
                    }
                });

                itemHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A stored IS_LOGIN of 1 means signed in; any other value opens
                        // LoginActivity instead of liking.
                        if (sharedPreference.getIntValues("IS_LOGIN") == 1) {
                            if (forumData.getIsLiked() != null) {
                                // An already-liked item only shows a toast, and no request is
                                // sent; a null isLiked does nothing.
                                if (forumData.getIsLiked().equals("true")) {
                                    Toast.makeText(activity, "you already like this", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The count is stored as a string, e.g. "4" parses to 4 and
                                    // becomes 5, shown as "5 Like".
                                    int numberOfLikes = (Integer.parseInt(forumData.getLikeCount())) + 1;
                                    itemHolder.likeCount.setText(numberOfLikes + " Like");
                                    // The user id is stored as an int in preferences and sent as
                                    // its decimal string.
                                    sendLike(forumData.getQuestionID(),String.valueOf(sharedPreference.getIntValues("User_Id")));
                                    itemHolder.likeCounter.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                                    forumData.setIsLiked("true");
                                    forumData.setLikeCount(String.valueOf(numberOfLikes));
                                    // Writes the updated copy back so later binds show the liked
                                    // colour and new count. The visible row was already updated
                                    // directly above, so no notify call is made.
                                    forumDatas.set(position, forumData);
                                }
                            }
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        }


                    }
                });

                itemHolder.nameAndAddrress.setText(forumData.getNameAddress());
                itemHolder.time.setText(forumData.getFormTime());
                itemHolder.title.setText(forumData.getTitle());
                itemHolder.desc.setText(forumData.getDesc());
                itemHolder.comment.setText(forumData.getCommentNums() + " Comments");
                itemHolder.likeCount.setText(forumData.getLikeCount() + " Like");

                // An empty image string hides the image. Otherwise the image loads resized to
                // 500x500 and is shown. Both branches set visibility because recycled rows may
                // carry the other state.
                if (forumData.getProfileImage().equalsIgnoreCase("")){
                    itemHolder.descImg.setVisibility(View.GONE);
                } else{
                    Picasso.with(activity)
                    .load(forumData.getProfileImage())
                    .resize(500,500)
                    .into(itemHolder.descImg);
                    itemHolder.descImg.setVisibility(View.VISIBLE);
                }
                // Replaces the default avatar only when a user image URL is present.
                if (!forumData.getUserImage().equalsIgnoreCase("")) {
                    Picasso.with(activity).load(forumData.getUserImage()).into(itemHolder.icon);

                }

                // Opens the post image full screen by handing its URL to ImageShowFragment under
                // the "image" key.
                itemHolder.descImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageShowFragment imageShowFragment = ImageShowFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("image", forumData.getProfileImage());
                        imageShowFragment.setArguments(bundle);
                        imageShowFragment.show(activity.getFragmentManager(), "sad");
                    }
                });
                // A tap anywhere on the row forwards to the comments area, so both open the
                // comments.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemHolder.llComments.callOnClick();
                    }
                });
                itemHolder.llComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches this question's comments and opens them; position is the one
                        // captured at bind time.
                        getComments(forumData.getQuestionID(),position);
                    }
                });

                // A new image adapter is made on every bind over the shared formImageLists. The
                // list is then reset to the two fixed URLs; the loop bound 2 matches the array
                // length.
                formImageListAdapter = new FormImageListAdapter(activity, formImageLists);
                String[] formImages = new String[] {"http://agrifarming.in/wp-content/uploads/2015/03/Harvesting-Potatoes.jpg",
                        "http://www.asiafarming.com/wp-content/uploads/2016/02/Potato-Cultivation-506x330.jpg",
                        };
                formImageLists.clear();
                for (int i=0;i< 2;i++) {
                    FormImageList imageList = new FormImageList();
                    imageList.setFormImages(formImages[i]);
                    formImageLists.add(imageList);
                }
                formImageListAdapter.notifyDataSetChanged();
            } catch (CloneNotSupportedException e) {

            }
        }
    }

    @Override
    public int getItemCount() {
        return forumDatas.size();
    }

    /**
     * Each item's id is simply its position in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    //ForumData holder class
    public class myViewHolder  extends RecyclerView.ViewHolder{
        private final CircleImageView icon;
        private final TextView nameAndAddrress;
        private final TextView time;
        private final TextView title;
        private final TextView desc;
        private final TextView comment;
        private final ImageView descImg;
        private final ImageView shareImg;
        private final TextView shareNow;
        private final ImageView likeIcon;
        private final TextView likeCounter;
        private final TextView likeCount;
        private final LinearLayout llComments;

        public myViewHolder( View view) {
            super(view);
            // Each cast must match the view type in custome_form_list, or the constructor throws
            // ClassCastException.
            icon = (CircleImageView) view.findViewById(R.id.formImage);
            nameAndAddrress = (TextView) view.findViewById(R.id.formNameAndAddress);
            time = (TextView) view.findViewById(R.id.formTime);
            title = (TextView) view.findViewById(R.id.formTitle);
            desc = (TextView) view.findViewById(R.id.formDesc);
            comment =(TextView) view.findViewById(R.id.numsOfComments);
            descImg = (ImageView) view.findViewById(R.id.descImage);
            shareImg = (ImageView) view.findViewById(R.id.iconShare);
            shareNow = (TextView) view.findViewById(R.id.shareNow);
            likeIcon = (ImageView) view.findViewById(R.id.likeicon);
            likeCounter = (TextView) view.findViewById(R.id.likecounter);
            likeCount = (TextView) view.findViewById(R.id.likecounter);
            llComments = (LinearLayout)view.findViewById(R.id.ll_comments);
        }
    }

    /**
     * Holder for the loading row; onBindViewHolder skips it because it is not a myViewHolder.
     */
    private class myProgressViewHolder extends RecyclerView.ViewHolder {
        public myProgressViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Shows a progress dialog and sends a GET for the question's comments. On success it parses
     * them into Comments and starts FullQuestionActivity for a result. On failure it shows a
     * no-internet toast. Both callbacks hide the dialog.
     */
    public void getComments(String questionId, final int position) {
        pd.showpd(activity.getResources().getString(R.string.please_wait));
        // A new Volley queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(activity);
        // The question id is placed directly into the URL path.
        String url = "http://api.agriforum.example/api/v3/forum/comments/" + questionId + "?apikey=" + "YOUR_API_KEY";
        // Filled inside the response callback; it must be final to be captured there.
        final ArrayList<Comment> listComment = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String str) {
                        pd.hidepd();
                        try {
                            // Turns the characters back into bytes as ISO-8859-1 and decodes them
                            // as UTF-8, so a UTF-8 body that was read as ISO-8859-1 comes out
                            // right.
                            String response = new String(str.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject data = new JSONObject(response);
                            // A missing "data" key throws JSONException, which is caught below, so
                            // no activity starts.
                            JSONArray dataResponce = data.getJSONArray("data");
                            if (dataResponce != null && dataResponce.length() > 0) {
                                for (int i = 0; i < dataResponce.length(); i++) {
                                    JSONObject rowObject = dataResponce.getJSONObject(i);
                                    Comment comment = new Comment();
                                    // The comment id arrives as a string and is parsed to an int.
                                    comment.realmSet$comment_id(Integer.parseInt(rowObject.getString("id")));
                                    comment.realmSet$comment(rowObject.getString("comment"));
                                    comment.realmSet$commented_by(rowObject.getString("commented_by"));
                                    comment.realmSet$date(rowObject.getString("created_at"));
                                    listComment.add(comment);
                                }
                            }
                              // Reached even when "data" is empty, so the screen opens with an
                              // empty comment list.
                              Intent intent = new Intent(activity, FullQuestionActivity.class);
                              // The question id is read again from the list at the captured
                              // position, not from the clone.
                              intent.putExtra("QuestionId",forumDatas.get(position).getQuestionID());
                              // The ArrayList travels as a Serializable extra.
                              intent.putExtra("Comments",listComment);
                                intent.putExtra("pos",position);
                              // The result returns to the hosting activity under request code 100,
                              // along with the "pos" extra identifying the row.
                              activity.startActivityForResult(intent,100);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley error, whatever its cause, shows the no-internet message.
                alerts.showToastMsg(activity.getResources().getString(R.string.no_internet_connection));
                pd.hidepd();
            }
        });
        queue.add(stringRequest);
    }


    /**
     * Sends a GET recording the like and ignores a successful response. A failure only shows a
     * toast; the like already shown in the row and stored in the list stays as it is.
     */
    private void sendLike(String questionId,String user_id) {
        RequestQueue queue = Volley.newRequestQueue(activity);
        // The user id is sent as a query parameter after the API key.
        String url = "http://api.agriforum.example/api/v3/question/"+ questionId +"/like?apikey="+"YOUR_API_KEY&user_id="+user_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(activity,"not work", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Swaps in the caller's list object and redraws every row; later binds and likes use that new
     * list.
     */
    public void addAll(List<ForumData> forumDatas) {
        this.forumDatas = forumDatas;
        notifyDataSetChanged();
    }
}
