/*
 * Serializable record of a file attached to a wall post, with plain getters and setters for its
 * metadata and upload fields. getProperImageUrl builds the file's service address from the
 * attachment UID, the file type and the pk value returned by WebApiManager. It then passes that
 * address through ServerAddress.apply.
 */
package com.selmetec.dls.data;

import android.content.Context;

import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.web.ServerAddress;

import java.io.Serializable;

public class EduWallPostAttachment implements Serializable {

	/**
	 * UID is the first segment of the attachment path built by getProperImageUrl.
	 */
	private String UID;
    private String description;
    private String fileType;
    private int id;
    private int idUserInput;
    private String imageUrl;
    private String name;
    private String typeName;
    private int uploadFileSize;
    private String uploadFileType;
    private int uploadIDResourceType;
    private String uploadImage;
    private String uploadName;
    private String uploadTmpName;
    private String uploadType;

	/**
	 * Same as the two-argument form with used set to false, so no "/true" suffix is added.
	 */
	public String getProperImageUrl(Context context) {
		return getProperImageUrl(context, false);
	}

	public String getProperImageUrl(Context context, boolean used) {
		String pk = WebApiManager.get(context).pk();

		// Takes the last two characters of pk, so a pk shorter than two characters makes substring
		// throw.
		String pk2 = pk.substring(pk.length() - 2);

		try {
			// The two characters are kept only if Integer.parseInt accepts them; otherwise the
			// suffix is empty.
			Integer.parseInt(pk2);
		} catch (NumberFormatException e) {
			pk2 = "";
		}

		String url = "https://lms.example/dl/service/attachment/";
		// With UID "abc", pk "k42" and fileType "pdf", the path becomes
		// .../attachment/abc_its42/k42.pdf. With pk "k4x" it would be
		// .../attachment/abc_its/k4x.pdf.
		url = new StringBuilder(url).append(UID).append("_").append("its").append(pk2).toString();
		url += "/" + pk;
		url += ".";
		url += fileType;
		// When used is true, "/true" is appended after the file extension.
		if (used) url += "/true";
		
		// The assembled URL is returned only after ServerAddress.apply has processed it.
		return ServerAddress.apply(url);
	}

    public String getDescription() {
		return description;
	}

    public String getFileType() {
		return fileType;
	}

    public int getId() {
		return id;
	}

    public int getIdUserInput() {
		return idUserInput;
	}

    public String getImageUrl() {
		return imageUrl;
	}

    public String getName() {
		return name;
	}

    public String getTypeName() {
		return typeName;
	}

    public String getUID() {
		return UID;
	}
    
    public int getUploadFileSize() {
		return uploadFileSize;
	}

    public String getUploadFileType() {
		return uploadFileType;
	}

    public int getUploadIDResourceType() {
		return uploadIDResourceType;
	}

    public String getUploadImage() {
		return uploadImage;
	}

    public String getUploadName() {
		return uploadName;
	}

    public String getUploadTmpName() {
		return uploadTmpName;
	}

    public String getUploadType() {
		return uploadType;
	}

    public void setDescription(String description) {
		this.description = description;
	}

    public void setFileType(String fileType) {
		this.fileType = fileType;
	}

    public void setId(int id) {
		this.id = id;
	}

    public void setIdUserInput(int idUserInput) {
		this.idUserInput = idUserInput;
	}

    public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

    public void setName(String name) {
		this.name = name;
	}

    public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

    public void setUID(String uID) {
		UID = uID;
	}

    public void setUploadFileSize(int uploadFileSize) {
		this.uploadFileSize = uploadFileSize;
	}

    public void setUploadFileType(String uploadFileType) {
		this.uploadFileType = uploadFileType;
	}

    public void setUploadIDResourceType(int uploadIDResourceType) {
		this.uploadIDResourceType = uploadIDResourceType;
	}

    public void setUploadImage(String uploadImage) {
		this.uploadImage = uploadImage;
	}
    
    public void setUploadName(String uploadName) {
		this.uploadName = uploadName;
	}

    public void setUploadTmpName(String uploadTmpName) {
		this.uploadTmpName = uploadTmpName;
	}

    public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

}
