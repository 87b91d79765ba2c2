/*
 * Plain holder for one row's title, description, image and URL strings; the app list screen fills
 * only the URL and image.
 */
package com.fenbevia.mevren;

public class ListModel {


	private String title;
	/**
	 * description and Url start empty, while title and Image stay null until set.
	 */
	private String description = "";
	private String Image;
	private String Url="";

	
/*********** Set Methods ******************/
	public void setTitle(String string) {
		title = string;
	}

	public void setDescription(String string) {
		description = string;
	}
	

	public void setImage(String bm) {
		Image = bm;
	}
	public void setUrl(String Url) {
		this.Url = Url;
	}
	
	/*********** Get Methods ****************/
	public String getTitle() {
		return title;

	}

	public String getDescrition() {
		return description;
	}

	

	public String getImage() {
		return Image;
	}

	public String getUrl() {
		return Url;
	}
	

}
