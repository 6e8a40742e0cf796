/*
 * Shows EduWall posts as rows with the author's picture and full name, the HTML-rendered content,
 * a time, an italic list of attachment descriptions, an optional single-attachment preview and an
 * optional answer count. getView inflates item_eduwall_post_list once per recycled row, sets
 * typefaces and tags a ViewHolder. ViewHolder.set then binds each post and loads remote images
 * with Picasso. The adapter-wide prikaziBrojOdgovora flag is passed into every set call and
 * decides whether the count is shown.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.EduWallPost;
import com.selmetec.dls.data.EduWallPostAttachment;

import java.util.List;

import com.squareup.picasso.Picasso;

public class EduWallPostListAdapter extends BaseListAdapter<EduWallPost> {
    /**
     * Read on every getView, so a change through setPrikaziBrojOdgovora only reaches rows bound
     * after it; it starts out hiding the count.
     */
    private boolean prikaziBrojOdgovora = false;

    public EduWallPostListAdapter(Context context, int viewResourceId, List<EduWallPost> objects) {
        super(context, viewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_eduwall_post_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.previewImageView = (ImageView) convertView.findViewById(R.id.previewImageView);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.imgEduWallPostListitemKorisnik);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.txtEduWallPostListitemKorisnikName);
            viewHolder.name.setTypeface(DlsApp.fonts.getLightTypeface());
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.txtEduWallPostListitemContent);
            viewHolder.content.setTypeface(DlsApp.fonts.getRegularTypeface());
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.txtEduWallPostListitemTime);
            viewHolder.time.setTypeface(DlsApp.fonts.getLightTypeface());
            viewHolder.attachmentList = (TextView) convertView
                    .findViewById(R.id.txtEduWallPostListitemAttachmentList);
            viewHolder.attachmentList.setTypeface(DlsApp.fonts.getLightTypeface());
            viewHolder.postCount = (TextView) convertView
                    .findViewById(R.id.txtEduWallPostListitemPostCount);
            viewHolder.postCount.setTypeface(DlsApp.fonts.getLightTypeface());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.set((EduWallPost) getItem(position), this.prikaziBrojOdgovora);
        return convertView;
    }

    public void setPrikaziBrojOdgovora(boolean prikaziBrojOdgovora) {
        this.prikaziBrojOdgovora = prikaziBrojOdgovora;
    }

    public static class ViewHolder {
        private TextView attachmentList;
        private TextView content;
        private ImageView image;
        private TextView name;
        private TextView postCount;
        private ImageView previewImageView;
        private TextView time;

        private void set(EduWallPost eduWallPost, boolean prikaziBrojOdgovora) {
            if (eduWallPost != null) {
                // A null or empty image string gets the no_profile_image drawable; otherwise
                // spaces are encoded before loading, so "a b.png" becomes "a%20b.png".
                if (eduWallPost.getUser().getImage() == null || eduWallPost.getUser().getImage().length() <= 0) {
                    this.image.setImageResource(R.drawable.no_profile_image);
                } else {
                    Picasso.get().load(eduWallPost.getUser().getImage().replaceAll(" ", "%20"))
                            .into(this.image);
                }
                this.name.setText(String.format("%s %s", eduWallPost.getUser().getName(), eduWallPost.getUser().getLastName()));
                // Html.fromHtml ignores plain newlines, so each one becomes <br>; "a\nb" renders
                // as two lines.
                String oraString = eduWallPost.getContent().replace("\n", "<br>");
                // This MONOSPACE call runs on every bind and replaces the regular typeface set at
                // inflation.
                this.content.setTypeface(Typeface.MONOSPACE);
                this.content.setText(Html.fromHtml(oraString));
                this.time.setText(eduWallPost.toMsgListDate());
                // A parent id of 0 gives the image's parent view no padding; any other id indents
                // it by 16 pixels on the left, since setPadding takes pixels.
                if (eduWallPost.getPostParentId() == 0) {
                    ((View) this.image.getParent()).setPadding(0, 0, 0, 0);
                } else {
                    ((View) this.image.getParent()).setPadding(16, 0, 0, 0);
                }

                if (eduWallPost.getAttachments().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (EduWallPostAttachment attachment : eduWallPost.getAttachments()) {
                        // <br> goes only between descriptions, and the whole list is then wrapped
                        // in <i>; descriptions A and B give "<i>A<br>B</i>".
                        if (sb.length() > 0) {
                            sb.append("<br>");
                        }
                        sb.append(attachment.getDescription());
                    }
                    sb.insert(0, "<i>");
                    sb.append("</i>");
                    this.attachmentList.setText(Html.fromHtml(sb.toString()));
                    // Visibility of the list and of the preview is set in every branch, so a
                    // recycled row never keeps another post's attachments.
                    this.attachmentList.setVisibility(View.VISIBLE);

                    // A preview is shown only for exactly one attachment. Its URL is built with
                    // the row's context.
                    if (eduWallPost.getAttachments().size() == 1) {
                        EduWallPostAttachment attachment = eduWallPost.getAttachments().get(0);
                        this.previewImageView.setVisibility(View.VISIBLE);
                        // Picasso loads the image in the background and sets it on
                        // previewImageView when it arrives.
                        Picasso.get().load(attachment.getProperImageUrl(this.previewImageView.getContext(), true))
                                .into(this.previewImageView);
                    } else {
                        this.previewImageView.setVisibility(View.GONE);
                    }
                } else {
                    this.attachmentList.setVisibility(View.GONE);
                    this.previewImageView.setVisibility(View.GONE);
                }
                // The answer count goes through String.valueOf because setText(int) would look the
                // number up as a resource id.
                if (prikaziBrojOdgovora) {
                    this.postCount.setVisibility(View.VISIBLE);
                    this.postCount.setText(String.valueOf(eduWallPost.getNumberOfAnswers()));
                } else {
                    this.postCount.setVisibility(View.GONE);
                }
            }
        }
    }
}
