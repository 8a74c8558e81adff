/*
 * Loads channel asset bitmaps by looking up a record in the channel asset database by id, and
 * builds the external-storage paths where asset files are kept. loadBitmap opens the database
 * read-only and picks the URL for the requested asset type. It decodes from an app resource when
 * that URL is empty, or from a file otherwise, and closes the stream and database on every exit
 * path. The path helpers chain root, directory and file, each appending a separator and a name.
 * clearAll deletes the directory tree and the database contents.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.draratro.snei.mu.phone.channelasset.db.AccessMode;
import com.draratro.snei.mu.phone.channelasset.db.ChannelAssetDatabase;
import com.draratro.snei.mu.phone.channelasset.db.ChannelAssetDatabaseProvider;
import com.draratro.snei.mu.phone.channelasset.type.AssetType;
import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;
import com.draratro.snei.mu.phone.channelasset.update.AssetFileUtils;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;
import com.draratro.snei.mu.phone.util.QmuLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * チャンネルアセットの読み込みを行う
 */
public class ChannelAssetLoader {

	/**
	 * チャンネルアセット情報保存先ディレクトリ名
	 */
	private static final String assetDirName = "sony" + File.separator + "snei" + File.separator + "mu"+ File.separator + ".channelassets";
	
	
	/**
	 * プライベートコンストラクタ
     */
	private ChannelAssetLoader() {

	}

	
	/**
	 * Bitmapデータを読み込む
	 * 指定Guidに対するチャンネルアセット読み込み
	 * @param context コンテキスト
     * @param channelId 読み込み対象のID
     * @param assetType 読み込み対象のアセットの種別
	 */
	public static Bitmap loadBitmap(final Context context, final String channelId, final AssetType assetType){

		//bitmapオプション
		BitmapFactory.Options options = new BitmapFactory.Options();

		
		//戻り値
		Bitmap bitmap = null;

		//DB
		ChannelAssetDatabase db = null;
		AssetRecord record = null;
		
		//stream
		InputStream is = null;

		// Without a context no database is created, nothing is looked up, and the method returns
		// null.
		if( context != null ){
			db = ChannelAssetDatabaseProvider.create(context);
		}
		
		try {
			if( db != null && context != null ){
				db.open(context, AccessMode.READ_ONLY);
				// The channel id is looked up as the record's GUID; when no record matches,
				// nothing is decoded and null is returned.
				record = db.findByGuid(channelId);
			}

			if( record != null ){
				String path = record.getUrl(assetType);
				
				// An empty stored URL marks an asset bundled with the app. The record's progress
				// value is then used as the icon's resource id, and its total as the resource id
				// for any other type. A null URL falls to the file branch, which skips decoding.
				if( path != null && "".equals(path) ){
					// リソースより取得
					TaskLog.info(ChannelAssetLoader.class, "getChannelAsset from resource"); 

					Resources resources = context.getResources();
					Runtime.getRuntime().gc();
					
					if(assetType == AssetType.ICON ){
						TaskLog.info(ChannelAssetLoader.class, "create Icon bitmap from resource"); 

						if( options != null ){
							// 32 * 1024 = 32768 bytes of scratch buffer for the decoder.
							options.inTempStorage = new byte[32 * 1024];
							options.inPurgeable = true;
				    		options.inInputShareable = true;
							bitmap = BitmapFactory.decodeResource(resources, record.getProgress(), options);
						}
					}else{
						TaskLog.info(ChannelAssetLoader.class, "create BG bitmap from resource"); 
						
						if( options != null ){
							options.inTempStorage = new byte[32 * 1024];
							options.inPurgeable = true;
				    		options.inInputShareable = true;
							bitmap = BitmapFactory.decodeResource(resources, record.getTotal(), options);
						}
					}
				}else{
					TaskLog.info(ChannelAssetLoader.class, "create bitmap from filepath");

					//DBに取得可能なデータあり
					if( options != null ){
						options.inPurgeable = true;
						options.inInputShareable = true;

						if( path != null ){
							// Any non-empty URL is treated as a local file path; a missing file
							// throws FileNotFoundException, which the general catch logs, leaving
							// bitmap null.
							File file = new File(path);
							if( file != null ){
								is = new BufferedInputStream(new FileInputStream(file));
							}
							if( is != null ){
								is.mark(1024);
								bitmap = BitmapFactory.decodeStream(is, null, options);
							}
						}
					}
				}
			}
		} catch (SQLiteException e) {
			//DB接続失敗
			TaskLog.error(ChannelAssetLoader.class, "database connection failed : " + e);

		} catch (Exception e) {
			// Any other failure, such as a file or decode error, is only logged; the method still
			// returns whatever bitmap was set, usually null.
			TaskLog.error(ChannelAssetLoader.class, "get channel asset failed : " + e);

		} finally {
			//クローズ
			closeStream(is);
			
			// Closed even when open or findByGuid threw, since this runs in finally.
			if( db != null ){
				db.close();
			}
			
			if( is != null ){
				try {
					is.close();
				} catch (IOException ex) {
					QmuLog.logWarning(ex.getMessage(), ex);
				}
			}
			
		}
		
		// Null whenever there was no context, no record, no path or a failure.
		return bitmap;
	}
	
	

	/**
	 * 外部ストレージ上のチャンネルアセット保存先ルートパスを取得する
     */
	public static String getAssetRootPath() {

		// Example: with a storage root R the result is R/sony/snei/mu/.channelassets, using the
		// platform separator.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();

		if (path != null) {
			StringBuffer buf = new StringBuffer(path);
			buf.append(File.separator).append(assetDirName);
			path = buf.toString();
		}

		return path;
	}

	
	/**
	 * 指定したアセット情報用ディレクトリのフルパスを取得する
	 * 
	 * @return アセット情報用ディレクトリフルパス文字列
	 */
	public static String getAssetDirPath(String dirName) {
		
		// Example: dirName "x" gives root/x; a null root passes through as null.
		String path = ChannelAssetLoader.getAssetRootPath();

		if (path != null) {
			StringBuffer buf = new StringBuffer(path);
			buf.append(File.separator).append(dirName);
			path = buf.toString();
		}

		return path;
	}


	/**
	 * 指定した名称のアセット情報ファイルのフルパスを返す
	 * 
	 * @param dirName ディレクトリ名
	 * @param fileName ファイル名
	 * @return アセット情報ファイルフルパス文字列
	 */
	public static String getAssetFilePath(String dirName, String fileName) {
		
		// Builds on getAssetDirPath, so the result is root/dirName/fileName.
		String path = getAssetDirPath(dirName);
		
		if (path != null) {
			StringBuffer buf = new StringBuffer(path);
			buf.append(File.separator).append(fileName);
			path = buf.toString();
		}
		
		return path;
	}
	
	
	/**
	 * すべてのチャンネルアセット情報をクリアする
	 * 
	 * @param context コンテキスト
	 * @param db チャンネルアセットデータベース
	 */
	public static void clearAll(final Context context, final ChannelAssetDatabase db) {
		
		//ファイルを削除
		String rootPath = ChannelAssetLoader.getAssetRootPath();
		// A null root path is passed on as a null File to deleteRecursively.
		File rootFile = rootPath != null ? new File(rootPath) : null;
		AssetFileUtils.deleteRecursively(rootFile);
		
		//DBを削除
		db.clear();
		
		TaskLog.info(ChannelAssetLoader.class, "removed all channel asset");

		// After files and rows are gone, the saved locale is set to null through LocaleStore; db
		// must be non-null, as clear is called on it unconditionally.
		LocaleStore.saveLocale(context, null);

	}

	
	/**
	 * ストリームを閉じる
	 * @param inputStream
	 */
	private static void closeStream(InputStream inputStream){
		// Null is ignored; a close failure is logged at debug level and swallowed, so the finally
		// block in loadBitmap goes on to close the database.
		if( inputStream != null ){
			try {
				inputStream.close();
			} catch (IOException e) {
				QmuLog.logDebug("IOException",e.toString());
			}
		}
	}

	
	/**
	 * 外部ストレージが有効かどうかを判定する
     */
	public static boolean isExternalStorageMounted() {
		// Only the read-write mounted state counts; read-only media returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

}
