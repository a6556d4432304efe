/*
 * Holds a theme's name, data, file size and upload date as strings set by the constructor and
 * returned by getters.
 */
package mellario.com.digitalclockdomo.bean;

public class DigitalThemeModel {
	String name;
	String data;
	String fileSize;
	String uploadDate;

	public DigitalThemeModel(String name, String data, String fileSize, String uploadDate) {
		this.name = name;
		this.data = data;
		this.fileSize = fileSize;
		this.uploadDate = uploadDate;
	}

	public String getName() {
		return this.name;
	}

	public String getData() {
		return this.data;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getUploadDate() {
		return uploadDate;
	}
}
