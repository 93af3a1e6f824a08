package app.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class FileUtils {


	/**
	 * 保存文件
	 * @param dirPath 目录
	 * @param fileName 文件名（含后缀）
	 * @param content 内容
	 */
	public static void writeFile(String dirPath, String fileName, String content) throws IOException{
		// Missing parent directories are created first so that the file can be created inside
		// them.
		File dir = new File(dirPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File file = new File(dirPath + File.separator + fileName);
		if(!file.exists()){
			file.createNewFile();
		}
		// Opening the stream truncates existing content, so the file then holds only the new text,
		// encoded with the platform default charset.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(content.getBytes());
		}
	}


	/**
	 * 文件是否存在
	 * @param dirPath 目录
	 * @param fileName 文件名（含后缀）
	 */
	public static boolean fileExists(String dirPath, String fileName){
		File file = new File(dirPath + File.separator + fileName);
		return file.exists();
	}

	/**
	 * 读取文件内容
	 * @param dirPath 目录
	 * @param fileName 文件名（含后缀）
	 */
	public static String readFile(String dirPath, String fileName){
		// Returns an empty string if the file is missing or cannot be read, so callers cannot tell
		// that apart from an empty file.
		String content = "";
		File yfile = new File(dirPath + File.separator + fileName);
		try (FileInputStream fis = new FileInputStream(yfile)) {
			// The buffer size comes from available(), and a single read fills it before the bytes
			// are decoded as UTF-8.
			int length = fis.available();
			byte[] buffer = new byte[length];
			fis.read(buffer);
			content = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 删除
	 * @param dirPath 目录
	 * @param fileName 文件名（含后缀）
	 */
	public static void deleteFile(String dirPath, String fileName){
		File file = new File(dirPath + File.separator + fileName);
		// The result is not checked, so a missing file is passed over without notice.
		file.delete();
	}

	/**
	 * 将body的内容下载到指定目录的指定文件名的文件中去
	 * @param body okhttp3.ResponseBody
	 * @param destFileDir 本地目录（xxx\xxx\xxx）
	 * @param destFileName 文件名
	 * @return 默认下载下来的目录和文件, 下载失败时为 null
	 */
	public static File downloadFile(ResponseBody body, String destFileDir, String destFileName) {
		//把Response里的内容当成一个流读取，然后本地保存在某个路径下

		InputStream is = null;
		byte[] buf = new byte[2048];
		int len = 0;
		FileOutputStream fos = null;
		// 储存下载文件的目录

		File file = new File(destFileDir, destFileName);
		// Any earlier file is removed first so that the download starts from an empty file.
		if (file.exists()){
			file.delete();
		}

		try {
			is = body.byteStream();
			fos = new FileOutputStream(file);
			// Copies in 2048-byte chunks until the stream ends.
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
		// Only a completed copy is returned; a failed one returns null.
		return file;
	}
}
