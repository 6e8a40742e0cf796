/*
 * Binds the fragment_personal_record_1 layout, whose root is a ScrollView, to twelve typed view
 * references: text views, edit fields, an image view and two buttons. inflate builds the view tree
 * and passes it to bind, which looks the views up by id one after another. bind calls the private
 * constructor only when all twelve are present. A lookup that returns null stops the chain, and
 * the id recorded just before it goes into the thrown NullPointerException message. Callers read
 * the public final fields directly and use getRoot to place the tree on screen.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentPersonalRecord1Binding {
   private final ScrollView rootView;

   /**
    * Each public field is a view found by its own id somewhere under rootView. None is null in a
    * constructed binding, because bind throws before construction if any lookup fails.
    */
   public final TextView deleteProfileTxtView;

   public final EditText editPersonalRecordEmail;

   public final EditText editPersonalRecordFirstName;

   public final EditText editPersonalRecordLastName;

   public final EditText editPersonalRecordUsername;

   public final ImageView imgPersonalRecordProfileImage;

   public final Button listingButton;

   public final Button programCertButton;

   public final TextView txtPersonalRecordEmail;

   public final TextView txtPersonalRecordFirstName;

   public final TextView txtPersonalRecordLastName;

   public final TextView txtPersonalRecordUsername;

   public static FragmentPersonalRecord1Binding inflate(LayoutInflater inflater) {
      // Shorthand for inflating without a parent; the result is not attached anywhere and its root
      // has no container layout params.
      return inflate(inflater, null, false);
   }

   public View getRoot() {
      // Returns the same ScrollView as getRootView, typed as a plain View for callers that only
      // need a View.
      return this.getRootView();
   }

   public static FragmentPersonalRecord1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is fixed to false so the inflater returns the ScrollView itself rather than
      // the parent; the parent only supplies layout params.
      View root = inflater.inflate(R.layout.fragment_personal_record_1, parent, false);
      if (attachToParent) {
         // Attaching after inflation keeps bind working on the layout's own root. A null parent
         // with attachToParent true throws NullPointerException here.
         parent.addView(root);
      }

      return bind(root);
   }

   public ScrollView getRootView() {
      return this.rootView;
   }

   /**
    * Private, so a binding can only come from bind, which has already checked every argument for
    * null. The argument order must match the call in bind, since several arguments share a type
    * and a swap would still compile.
    */
   private FragmentPersonalRecord1Binding(ScrollView rootView, TextView deleteProfileTxtView, EditText editPersonalRecordEmail, EditText editPersonalRecordFirstName, EditText editPersonalRecordLastName, EditText editPersonalRecordUsername, ImageView imgPersonalRecordProfileImage, Button listingButton, Button programCertButton, TextView txtPersonalRecordEmail, TextView txtPersonalRecordFirstName, TextView txtPersonalRecordLastName, TextView txtPersonalRecordUsername) {
      this.rootView = rootView;
      this.deleteProfileTxtView = deleteProfileTxtView;
      this.editPersonalRecordEmail = editPersonalRecordEmail;
      this.editPersonalRecordFirstName = editPersonalRecordFirstName;
      this.editPersonalRecordLastName = editPersonalRecordLastName;
      this.editPersonalRecordUsername = editPersonalRecordUsername;
      this.imgPersonalRecordProfileImage = imgPersonalRecordProfileImage;
      this.listingButton = listingButton;
      this.programCertButton = programCertButton;
      this.txtPersonalRecordEmail = txtPersonalRecordEmail;
      this.txtPersonalRecordFirstName = txtPersonalRecordFirstName;
      this.txtPersonalRecordLastName = txtPersonalRecordLastName;
      this.txtPersonalRecordUsername = txtPersonalRecordUsername;
   }

   public static FragmentPersonalRecord1Binding bind(View root) {
      // id of the required view currently being looked up, reported if it is missing
      int missingId = R.id.deleteProfileTxtView;
      // Lookups run in the order the fields are declared. Before each lookup, missingId is moved
      // to that lookup's id, so at any failure it names exactly the view that was not found.
      TextView deleteProfileTxtView = (TextView)ViewBindings.findChildViewById(root, R.id.deleteProfileTxtView);
      if (deleteProfileTxtView != null) {
         missingId = R.id.editPersonalRecordEmail;
         // A view that has this id but is not an EditText fails the cast with ClassCastException
         // rather than being reported as missing.
         EditText editPersonalRecordEmail = (EditText)ViewBindings.findChildViewById(root, R.id.editPersonalRecordEmail);
         if (editPersonalRecordEmail != null) {
            missingId = R.id.editPersonalRecordFirstName;
            EditText editPersonalRecordFirstName = (EditText)ViewBindings.findChildViewById(root, R.id.editPersonalRecordFirstName);
            if (editPersonalRecordFirstName != null) {
               missingId = R.id.editPersonalRecordLastName;
               EditText editPersonalRecordLastName = (EditText)ViewBindings.findChildViewById(root, R.id.editPersonalRecordLastName);
               if (editPersonalRecordLastName != null) {
                  missingId = R.id.editPersonalRecordUsername;
                  EditText editPersonalRecordUsername = (EditText)ViewBindings.findChildViewById(root, R.id.editPersonalRecordUsername);
                  if (editPersonalRecordUsername != null) {
                     missingId = R.id.imgPersonalRecordProfileImage;
                     // For example, if the five views before this one are found but the image view
                     // is absent, the chain stops here with missingId equal to
                     // R.id.imgPersonalRecordProfileImage, and no later view is looked up.
                     ImageView imgPersonalRecordProfileImage = (ImageView)ViewBindings.findChildViewById(root, R.id.imgPersonalRecordProfileImage);
                     if (imgPersonalRecordProfileImage != null) {
                        missingId = R.id.listingButton;
                        Button listingButton = (Button)ViewBindings.findChildViewById(root, R.id.listingButton);
                        if (listingButton != null) {
                           missingId = R.id.programCertButton;
                           Button programCertButton = (Button)ViewBindings.findChildViewById(root, R.id.programCertButton);
                           if (programCertButton != null) {
                              missingId = R.id.txtPersonalRecordEmail;
                              TextView txtPersonalRecordEmail = (TextView)ViewBindings.findChildViewById(root, R.id.txtPersonalRecordEmail);
                              if (txtPersonalRecordEmail != null) {
                                 missingId = R.id.txtPersonalRecordFirstName;
                                 TextView txtPersonalRecordFirstName = (TextView)ViewBindings.findChildViewById(root, R.id.txtPersonalRecordFirstName);
                                 if (txtPersonalRecordFirstName != null) {
                                    missingId = R.id.txtPersonalRecordLastName;
                                    TextView txtPersonalRecordLastName = (TextView)ViewBindings.findChildViewById(root, R.id.txtPersonalRecordLastName);
                                    if (txtPersonalRecordLastName != null) {
                                       missingId = R.id.txtPersonalRecordUsername;
                                       TextView txtPersonalRecordUsername = (TextView)ViewBindings.findChildViewById(root, R.id.txtPersonalRecordUsername);
                                       if (txtPersonalRecordUsername != null) {
                                          // root is cast to ScrollView to match the rootView
                                          // field; a layout with another top view type fails here
                                          // with ClassCastException.
                                          return new FragmentPersonalRecord1Binding((ScrollView)root, deleteProfileTxtView, editPersonalRecordEmail, editPersonalRecordFirstName, editPersonalRecordLastName, editPersonalRecordUsername, imgPersonalRecordProfileImage, listingButton, programCertButton, txtPersonalRecordEmail, txtPersonalRecordFirstName, txtPersonalRecordLastName, txtPersonalRecordUsername);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // The name is read from the root's Resources, so the message shows the id's full resource
      // name instead of its integer value.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
