package com.britevel.munkhbat;

/**
 * One row of the result lists. For an area: title is its id, thumbnailUrl its Mongolian name,
 * year its English name and other its zip code. For a building: thumbnailUrl is its name, other
 * its zip code and shuudancode its object code. Lat and Lng are the row's point as text.
 */
public class Movie {
	private String title, thumbnailUrl, year, other, shuudancode;
	public String Lat, Lng;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getshuudancode() {
		return shuudancode;
	}

	public void setshuudancode(String shuudancode) {
		this.shuudancode = shuudancode;
	}
}
