/*
 * Shows the signed-in student's name, username, email and photo, and lets them replace the photo
 * from the camera or gallery, delete the profile, and request a program certificate when allowed.
 * onViewCreated reads the user from DlsApp, fills the views and observes three LiveData streams of
 * PersonalRecordViewModel. A picked photo goes through onActivityResult into uploadPhoto, and the
 * upload result writes the new URL back onto the user. Deletion starts in DeleteDialog through
 * deleteUser, and a positive response clears local data, removes the messaging token and opens
 * login.
 */
package com.selmetec.dls.ui.personalrecord

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.databinding.FragmentPersonalRecord1Binding
import com.selmetec.dls.features.certification.RequestProgramCertActivity
import com.selmetec.dls.features.listing.ListingActivity
import com.selmetec.dls.features.login.LoginActivity
import com.selmetec.dls.gcm.DeleteTokenTask
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.Picasso

class PersonalRecordSchoolFragment : Fragment(), DeleteDialog.Listener {
    private var _binding: FragmentPersonalRecord1Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment, so the model and its LiveData outlive view recreation but not the
     * fragment.
     */
    private val personalRecordViewModel: PersonalRecordViewModel by lazy {
        ViewModelProvider(this).get(PersonalRecordViewModel::class.java)
    }
    var uri: Uri? = null
    var bitmap: Bitmap? = null

    /**
     * Called by DeleteDialog's positive button; the outcome arrives through deleteUserLiveData,
     * observed in onViewCreated.
     */
    override fun deleteUser() {
        personalRecordViewModel.deleteUser()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Cancelled picks are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_CAMERA_CODE -> {
                // With no output URI set, the capture result carries only a thumbnail Bitmap under
                // the "data" extra.
                val imgBitmap = intent?.extras?.get("data") as Bitmap
                binding.imgPersonalRecordProfileImage.setImageBitmap(imgBitmap)
                bitmap = imgBitmap
                personalRecordViewModel.uploadPhoto(bitmap!!)
            }
            // A null Uri skips both display and upload.
            REQUEST_IMAGE_CODE -> intent?.data?.let { imgUri ->
                Picasso.get().load(imgUri).into(binding.imgPersonalRecordProfileImage)
                uri = imgUri
                personalRecordViewModel.uploadPhoto(uri!!)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPersonalRecord1Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val app = context?.applicationContext as DlsApp
        // With no signed-in user, nothing is bound or observed.
        val currentUser = app.student.user ?: return

        if (currentUser.hasProfileImage()) {
            val profileImageUrl = currentUser.profileImageUrl
            Picasso.get().load(profileImageUrl).into(binding.imgPersonalRecordProfileImage)
        }
        // The delete link is only ever made visible here, so its hidden state must come from the
        // layout.
        if (currentUser.isDeletable) {
            binding.deleteProfileTxtView.visibility = View.VISIBLE
        }

        binding.deleteProfileTxtView.setOnClickListener {
            val dialog = DeleteDialog.newInstance(this)
            dialog.show(childFragmentManager, "")
        }
        // A null or not-deleted response leaves the screen as it is.
        personalRecordViewModel.deleteUserLiveData.observe(viewLifecycleOwner, { deletionResponse ->
            if (deletionResponse?.isDeleted == true) {
                Toast.makeText(
                    context,
                    getString(R.string.confirm_profile_deleted),
                    Toast.LENGTH_LONG
                ).show()
                // Local data is cleared first, and login starts without waiting for the
                // asynchronous token lookup or its deletion.
                app.userClearData()
                FirebaseMessaging.getInstance().token.addOnSuccessListener {
                    DeleteTokenTask(requireContext()).execute(it)
                }
                LoginActivity.start(requireContext())
            }
        })

        binding.editPersonalRecordFirstName.setText(currentUser.firstName)
        binding.editPersonalRecordLastName.setText(currentUser.lastName)
        binding.editPersonalRecordUsername.setText(currentUser.username)
        binding.editPersonalRecordEmail.setText(currentUser.email)

        binding.imgPersonalRecordProfileImage.setOnClickListener {
            PopupMenu(requireContext(), it).also { popupMenu ->
                val menuInflater = popupMenu.menuInflater
                menuInflater.inflate(R.menu.activity_personal_record, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.menu_personal_record_camera -> {
                            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            // Launched only when some app can handle capture, but the menu item
                            // counts as handled either way.
                            cameraIntent.resolveActivity(requireContext().packageManager)?.let {
                                startActivityForResult(cameraIntent, REQUEST_CAMERA_CODE)
                            }
                            true
                        }
                        R.id.menu_personal_record_gallery -> {
                            val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
                            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)
                            galleryIntent.type = "image/*"
                            startActivityForResult(galleryIntent, REQUEST_IMAGE_CODE)
                            true
                        }
                        else -> false
                    }
                }
                popupMenu.show()
            }
        }
        // The listing button is hidden, so its listener runs only if something makes it visible
        // again.
        binding.run {
            listingButton.visibility = View.GONE
            listingButton.setOnClickListener {
                ListingActivity.start(it.context)
            }
        }
        personalRecordViewModel.uploadPhotoLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }

            currentUser.profileImageUrl = it.url
            // The flag is true only when the new URL passes hasProfileImage.
            currentUser.refreshProfileImage = currentUser.hasProfileImage()
        }
        personalRecordViewModel.requestCertLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }

            // The click handler passes the whole certification result on to the request screen.
            if (it.canRequest) {
                binding.programCertButton.visibility = View.VISIBLE
                binding.programCertButton.setOnClickListener { view ->
                    RequestProgramCertActivity.start(view.context, it)
                }
            } else {
                binding.programCertButton.visibility = View.GONE
            }

        }
        // Eligibility is requested again on every view creation, and the answer lands in
        // requestCertLiveData.
        personalRecordViewModel.getProgramCertification()
    }

    companion object {
        /**
         * These codes are matched in onActivityResult; fragment request codes must fit in 16 bits,
         * and both of these do.
         */
        const val REQUEST_IMAGE_CODE = 15463
        const val REQUEST_CAMERA_CODE = 64334

        @JvmStatic
        fun newInstance(): PersonalRecordSchoolFragment {
            return PersonalRecordSchoolFragment()
        }
    }
}
