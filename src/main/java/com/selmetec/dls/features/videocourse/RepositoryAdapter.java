/*
 * Shows repository elements in a list, each row with an icon or thumbnail and the element name.
 * The adapter and its ArrayAdapter base share one list, so setData changes what getItem and
 * getCount return. RepositoryFragment fills it from two loaders through setData.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.videocourse.model.RepositoryElement;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RepositoryAdapter extends ArrayAdapter<RepositoryElement> {

    private final List<RepositoryElement> repositoryElements;

    public RepositoryAdapter(Context context, List<RepositoryElement> repositoryElements) {
        super(context, R.layout.item_repository_element, repositoryElements);
        this.repositoryElements = repositoryElements;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered and inflates item_repository_element only
        // otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_repository_element, parent, false);
        }

        RepositoryElement repositoryElement = repositoryElements.get(position);
        ImageView image = convertView.findViewById(R.id.item_repository_element_image);
        // Elements of repository 5 show their thumb through Picasso, and all others get the
        // generic file icon. Setting the icon also replaces any image left in a recycled row.
        if (repositoryElement.repositoryId == 5) {
            Picasso.get().load(repositoryElement.thumb).into(image);
        }
        else {
            image.setImageResource(R.drawable.ic_insert_drive_file_black_24dp);
        }
        TextView name = convertView.findViewById(R.id.item_repository_element_name);
        name.setText(repositoryElement.name);

        return convertView;
    }

    public List<RepositoryElement> getData() {
        return repositoryElements;
    }

    /**
     * Replaces the contents when the new list starts with an element equal to the current first
     * one, and appends otherwise. Example: current [A, B]; new [A, C] gives [A, C], and new [D]
     * gives [A, B, D]. An empty new list changes nothing but still notifies.
     */
    public void setData(List<RepositoryElement> repositoryElements) {
        if (!this.repositoryElements.isEmpty() && !repositoryElements.isEmpty() &&
                this.repositoryElements.get(0).equals(repositoryElements.get(0))) {
            // ako nova lista pocinje istim elementom, prethodno ucitani elementi se brisu
            this.repositoryElements.clear();
        }
        this.repositoryElements.addAll(repositoryElements);
        notifyDataSetChanged();
    }
}
