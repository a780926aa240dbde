/*
 * Queries the media store for audio files on the executor thread and turns the rows into
 * FileSource items. The items are sorted by a pinyin key of the artist column, with an index of
 * where each first key letter begins. startLoading queues an AudioLoadTask, which calls loadAudio
 * and posts the outcome through AudioResultTask to the callback on the handler's thread. lastCount
 * carries the previous row count between runs, so an unchanged count delivers nothing.
 */
package com.lorbeto.ui.fragment.res.control;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.NoMediaCache;
import com.lorbeto.ui.fragment.res.model.FileSource;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AudioLoader extends BaseLoader {
	/**
	 * Read on the handler thread when a result arrives; while it is null, results are dropped.
	 */
	AudioCallback callback;
	public int[] sectionStarts;
	public Character[] sectionLetters;

	/**
	 * loadAudio reads columns by these indexes, so reordering the array moves values between
	 * FileSource fields.
	 */
	String[] audioColumns = new String[] { MediaStore.Audio.Media._ID, // 0
			MediaStore.Audio.Media.DATA, // 1
			MediaStore.Audio.Media.DISPLAY_NAME, // 2
			MediaStore.Audio.Media.SIZE, // 3
			MediaStore.Audio.Media.DATE_MODIFIED, // 4
			MediaStore.Audio.Media.MIME_TYPE, // 5
			MediaStore.Audio.Media.TITLE, // 6
			MediaStore.Audio.Media.ALBUM_ID, // 7//专辑封面
			MediaStore.Audio.Media.DURATION, // 8//时长
			MediaStore.Audio.Media.ARTIST, // 9//艺术家
			MediaStore.Audio.Media.ALBUM, // 10//专辑
			MediaStore.Audio.Media.ARTIST_ID // 11
	};

	String[] audioColumnsAlt = new String[] { MediaStore.Audio.Media._ID, // 0
			MediaStore.Audio.Media.DATA, // 1
			MediaStore.Audio.Media.DISPLAY_NAME, // 2
			MediaStore.Audio.Media.SIZE, // 3
			MediaStore.Audio.Media.DATE_MODIFIED, // 4
			MediaStore.Audio.Media.MIME_TYPE, // 5
			MediaStore.Audio.Media.TITLE, // 6
			MediaStore.Audio.Media.ALBUM_ID, // 7//专辑封面
			MediaStore.Audio.Media.DURATION, // 8//时长
			MediaStore.Audio.Media.ARTIST, // 9//艺术家
			MediaStore.Audio.Media.ALBUM, // 10//专辑
			MediaStore.Audio.Media.ARTIST_ID // 11
	};

	public AudioLoader(Context context) {
		super(context);
	}

	/**
	 * Builds a key from every character, not only the first. Chinese characters become their first
	 * uppercase toneless pinyin reading, ASCII letters become uppercase, digits stay, other
	 * characters become '#', and a failed or empty conversion becomes '?'. Null or empty input
	 * gives "?", and "ab1!" gives "AB1#", so the key is never empty.
	 */
	private String toPinyinInitial(String album) {
		String initial = "";
		if (TextUtils.isEmpty(album)) {
			return "?";
		} else {
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			for (int i = 0; i < album.length(); i++) {
				int c = album.charAt(i);
				String key = null;
				try {
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray((char) c, format);
					if (pinyin == null) {
						// 不是汉字
						if (c >= 'a' && c <= 'z') {
							// Subtracting the space code, 32, maps 'a'..'z' to 'A'..'Z'.
							c -= ' ';
						}
						if ((c >= 'A' && c <= 'Z') || TextUtils.isDigitsOnly(((char) c) + "")) {
							key = String.valueOf((char) c);
						} else {
							key = "#";
						}
					} else {
						// 是汉字
						if (pinyin.length > 0 && !TextUtils.isEmpty(pinyin[0])) {
							key = pinyin[0];
						}
					}
				} catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
					badHanyuPinyinOutputFormatCombination.printStackTrace();
				}
				if (key == null) {
					key = "?";
				}

				initial = initial + key;
			}
		}
		return initial;
	}

	/**
	 * Returns RESULT_NULL and resets lastCount to -1 when there is no cursor, including when the
	 * context is null. Returns RESULT_0 when the count has just become zero, and RESULT_SAME when
	 * the count equals lastCount even if the rows changed. Otherwise it fills audios_album and
	 * returns RESULT_SUCCESS. Because lastCount starts at -1, a first empty query gives RESULT_0.
	 */
	final AudioLoadResult loadAudio(List<FileSource> audios_album) {
		Cursor cur = null;
		// Files under the app's audio directory pass the size test whatever their size.
		String source2 = " or _data like '%" + StoragePaths.getInstance().getTypeDirName("audio") + "/%'";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("(_size>0");
			stringBuilder.append(source2);
			stringBuilder.append(") and (_data like '%.mp3' or _data like '%.wav' or _data like '%.ogg' or _data like '%.mid' or _data like '%.midi' or _data like '%.wma' or _data like '%.aac' or _data like '%.ra' or _data like '%.amr' or _data like '%.aiff' or _data like '%.ogm' or _data like '%.m4a' or _data like '%.f4a' or _data like '%.flac' or _data like '%.ape') ");
			// Unless hidden files are shown, paths containing '/.' anywhere, meaning a dot-named
			// file or folder, are excluded.
			stringBuilder.append(AppPreferences.isShowHiddenFile() ? "" : " and _data not like '%/.%'");
			String where = stringBuilder.toString();
			if (context != null) {
				cur = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						audioColumns,
						where, null, "artist_key,album_key,title_key");
			}
		} else {
			// Older platforms use a 102400-byte minimum and no extension or hidden-file filter.
			String where = "_size>=102400" + source2;
			if (context != null) {
				cur = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						audioColumns, where, null, "artist_key,album_key,title_key");
			}
		}
		if (cur == null) {
			lastCount = -1;
			return AudioLoadResult.RESULT_NULL;
		}
		final int newCount = cur.getCount();
		int oldCount = lastCount;

		if (newCount == 0 && oldCount != newCount) {
			lastCount = 0;
			cur.close();
			return AudioLoadResult.RESULT_0;
		} else if (lastCount == newCount) {
			cur.close();
			return AudioLoadResult.RESULT_SAME;
		} else {
			lastCount = newCount;
			File f;
			String path;
			String album;
			for (int i = 0; i < newCount; i++) {
				cur.moveToPosition(i);
				path = cur.getString(1);
				if (null != path) {
					f = new File(path);
					// A row is kept only if the file exists and either the path contains the
					// package name or NoMediaCache.isInNoMediaFolder is false.
					if (f.exists()
							&& (path.contains(context.getPackageName()) || !NoMediaCache.isInNoMediaFolder(path))) {
						// 媒体的类型
						FileSource item = new FileSource();
						item.type = "audio";
						item.source = "/audio/fetch?id=" + cur.getLong(0);
						item.mediaId = cur.getLong(0);
						// size2 gets the album id (column 7), and further down dateAdded gets the
						// artist id (column 11).
						item.size2 = cur.getLong(7);
						item.path = cur.getString(1);// 路径
						item.displayName = cur.getString(2);// 名字
						item.name = cur.getString(6);// 标题
						item.size = cur.getLong(3);// 文件大小
						item.lastModified = cur.getLong(4);
						item.duration = cur.getLong(8);// 播放时长

						album = cur.getString(10);// 专辑
						item.dateAdded = cur.getLong(11);

						if (TextUtils.isEmpty(album)) {
							album = "unknown";
						}
						item.path2 = album;
						// Column 9 is the artist, so mimeType holds the artist name, or 'unknown'
						// when it is empty. album and artist both get its pinyin key.
						String mimetype = cur.getString(9);

						if (TextUtils.isEmpty(mimetype)) {
							mimetype = "unknown";
						}
						item.mimeType = mimetype;
						item.album = toPinyinInitial(item.mimeType);
						item.artist = item.album;
						item.selected = false;

						audios_album.add(item);

					}

				}

			}
			cur.close();
			Collator comparator = Collator.getInstance();
			Collections.sort(audios_album, new PinyinComparator(this, comparator));
			// With no items kept, sectionStarts and sectionLetters keep their previous values.
			if (audios_album.size() > 0) {
				updateSections(audios_album);
			}
			return AudioLoadResult.RESULT_SUCCESS;
		}
	}

	/**
	 * Needs a non-empty list. A section starts wherever the first key character changes, and the
	 * item just before each start gets enabled = false. Example: keys "AB", "AC", "BD" give starts
	 * [0, 2] and disable item 1.
	 */
	private int[] computeSectionStarts(List<FileSource> list) {
		final List<Integer> sections = new ArrayList<Integer>();
		char currentLetter = list.get(0).artist.charAt(0);

		sections.add(0); // Always start at 0 with the first section

		for (int i = 1; i < list.size(); i++) {
			if (list.get(i).artist.charAt(0) != currentLetter) {
				currentLetter = list.get(i).artist.charAt(0);
				sections.add(i);
				// 由于重复数据，造成分割线错乱
				// 隐藏的是分割线的上一个item
				list.get(i - 1).enabled = false;
			}
		}

		final int[] sectionStarts = new int[sections.size()];
		for (int i = 0; i < sections.size(); i++) {
			sectionStarts[i] = sections.get(i);
		}
		return sectionStarts;
	}

	/**
	 * Reads sectionStarts, so it must run after that field is set; the example above gives ['A',
	 * 'B'].
	 */
	private Character[] buildSectionLetters(List<FileSource> list) {
		final Character[] letters = new Character[sectionStarts.length];
		for (int i = 0; i < sectionStarts.length; i++) {
			letters[i] = list.get(sectionStarts[i]).artist.charAt(0);
		}
		return letters;
	}

	public void startLoading() {
		executor.execute(new AudioLoadTask(this));
	}

	public void setCallback(AudioCallback callback) {
		this.callback = callback;
	}

	public void updateSections(List<FileSource> allmedia) {
		sectionStarts = computeSectionStarts(allmedia);
		sectionLetters = buildSectionLetters(allmedia);
	}

}
