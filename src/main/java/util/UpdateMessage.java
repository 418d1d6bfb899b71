package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

import util.bean.Version;
import util.common.Constants;

/**
 * 版本更新: 服务器版本号高于本机 versionName 时提示下载并安装新版本
 */
public class UpdateMessage {
	private static final int CHECK = 0, DOWNLOAD = 1;

	private Context context;
	/** 0 用户点击检查 (已是最新也提示), 1 启动时静默检查 */
	private int mode;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == DOWNLOAD) {
					if (!sameSigner((File) msg.obj)) {
						return;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				Version version = json.getBoolean("Result")
						? new Gson().fromJson(json.getString("ResultData"), Version.class) : null;
				if (version != null && isNewer(version.getVer(), installed)) {
					showUpdate(version);
				} else if (mode == 0) {
					Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				if (mode == 0) {
					Toast.makeText(context, "检查更新失败, 请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	public UpdateMessage(Context context) {
		this.context = context;
	}

	/**
	 * @param mode 0 用户点击检查, 1 启动时静默检查
	 */
	public void checkUpdate(int mode) {
		this.mode = mode;
		FinalUitl.getInstance(context).getResponse(handler, CHECK, "http://203.0.113.10:8300/" + Constants.CHECKAPPVERSION);
	}

	private void showUpdate(final Version version) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + version.getVer())
				.setMessage(version.getDescription())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new File(Constants.DOWNLOADPATH).mkdirs();
						FinalUitl.getInstance(context).download(handler, DOWNLOAD, version.getUrl(),
								Constants.DOWNLOADPATH + "update.apk");
						Toast.makeText(context, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	/**
	 * 按点分的数字逐段比较, 如 "1.10" 比 "1.9" 新
	 */
	private static boolean isNewer(String ver, String installed) {
		String[] a = ver.split("\\."), b = String.valueOf(installed).split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = part(a, i), y = part(b, i);
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private boolean sameSigner(File apk) throws Exception {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		return archive != null && context.getPackageName().equals(archive.packageName)
				&& archive.signatures != null && archive.signatures.length > 0
				&& Arrays.equals(archive.signatures, installed.signatures);
	}

	private static int part(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
