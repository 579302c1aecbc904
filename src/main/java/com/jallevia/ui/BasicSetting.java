/*
 * Shows a three-column grid of settings entries and opens the matching screen when one is tapped.
 * When Constant.ISM5000 is false, one entry asks the host over TCP for scene and authentication
 * data, waits for a local broadcast carrying the reply, and then starts one download thread per
 * scene that saves background images under path. Each image comes either over HTTP with basic
 * authentication or through LongToothUtils, chosen by Constant.ppLTSwitch. Results return to the
 * UI thread through mProgressHandler messages or local broadcasts. The static counters
 * ZwaveDataProcess.totalAreaCount and downloadedAreaCount are shared by every download thread and
 * by the success check. SettingReceiver is registered in onResume and unregistered in onPause, and
 * it also keeps the security-profile label up to date.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.SlideSetting;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpClient;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.network.ZwaveDataProcess;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.utils.LongToothUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;

public class BasicSetting extends Activity {
	private static final String TAG = "BasicSetting";
	/**
	 * Static so other classes can read it; set true in onResume and false only in onDestroy, so it
	 * stays true while the activity is paused or stopped.
	 */
	public static boolean isRunning = false;
	private static final int clear_dialog = 0;
	private static final int show_dialog = 1;
	/**
	 * Shown only from the socket download's catch block, and only if pd was still showing when the
	 * error happened.
	 */
	private Toast toast;
	private GridView mGridView;
	private Button goback;
	private Button mBSGohome;
	private Button currentModel;
	private EhomeDialog dialog;
	/**
	 * Spinner shown while the host's authentication reply is awaited; it is closed by the
	 * "20481zwave" broadcast or by the delayed what 0 message.
	 */
	private ProgressDialog progressDialog;
	private Toast mToast; // 保证toast可以循环点击出现
	/**
	 * Spinner shown while scene images download; it is closed on DOWNLOAD_FINISH, on the "file ok"
	 * broadcast, or in onStop.
	 */
	private ProgressDialog pd;
	private File file;
	private RelativeLayout relativeLayout;

	// the image array
	private int[] mItemImgIds = { R.drawable.img1060, R.drawable.img1061,
			R.drawable.img1058, R.drawable.img1058, R.drawable.img1061,
			R.drawable.img1055 };
	/**
	 * Used when Constant.ISM5000 is true; it has no entry for the Z-Wave background item, which
	 * keeps it in step with mItemTexts2.
	 */
	private int[] mItemImgIds2 = { R.drawable.img1060, R.drawable.img1061,
			R.drawable.img1058, R.drawable.img1061, R.drawable.img1055 };

	/**
	 * Root directory for every downloaded image; isInsideDir checks each HTTP target file against
	 * it.
	 */
	private String path = "/sdcard/background";

	/*
	 * 接受发送消息
	 */
	private Handler mProgressHandler = new Handler() {
		// Handles four cases: what 0 is the reply timeout, DOWNLOAD_FAILED carries the failed file
		// name in obj, DOWNLOAD_FINISH follows the last HTTP thread, and any other code re-arms
		// the timeout.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The 6 s timeout posted on tap lands here unless the "20481zwave" broadcast removes
			// it first.
			if (msg.what == 0) {
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}

				}

				Toast.makeText(getApplicationContext(),
						R.string.get_data_fail, Toast.LENGTH_LONG).show();

			} else if (msg.what == DOWNLOAD_FAILED) {
				// The string resource is a format whose argument is the file name passed in
				// msg.obj.
				Toast.makeText(
						getApplicationContext(),
						String.format(
								getString(R.string.background_update_failed),
								msg.obj), Toast.LENGTH_SHORT).show();
			} else if (msg.what == DOWNLOAD_FINISH) {
				// The success toast needs every HTTP thread to have written its file. With 3
				// scenes and one failure, totalAreaCount still reaches 0 and finishes the spinner,
				// but downloadedAreaCount stays at 1, so no toast appears.
				if (ZwaveDataProcess.downloadedAreaCount == 0)
					showToast(R.string.background_update_success);
				if (pd != null && pd.isShowing())
					try {
						pd.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
			} else {

				// Any unknown message code schedules a what 0 message 10 s later, which leads to
				// the failure toast unless something removes it.
				Message message = mProgressHandler.obtainMessage(0);
				mProgressHandler.sendMessageDelayed(message, 10000);
			}
		};
	};

	/**
	 * These codes lie far from 0 so they never collide with the timeout message.
	 */
	private static final int DOWNLOAD_FAILED = 4096;
	private static final int DOWNLOAD_FINISH = 8192;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, otherwise Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.basic_setting);
		// A single Toast instance is reused so that repeated showToast calls replace the text
		// instead of queuing new toasts.
		mToast = Toast.makeText(BasicSetting.this, "", Toast.LENGTH_SHORT);
		progressDialog = new ProgressDialog(this);
		pd = new ProgressDialog(this); // 下载进度框声明
		toast = Toast.makeText(this, R.string.security_timeout,
				Toast.LENGTH_SHORT);
		// 每一个GridView item的文字
		String[] mItemTexts = { getString(R.string.setting_item2),
				getString(R.string.setting_item7),
				getString(R.string.slideshow_setting),
				getString(R.string.zwave_bg),
				getString(R.string.audio_para_setting),
				getString(R.string.open_close_settings),
				getString(R.string.welcome_music),
				getString(R.string.anti_duress) };
		// Leaves out zwave_bg, so on ISM5000 hosts every later entry moves up one grid position;
		// the switch below follows that shift.
		String[] mItemTexts2 = { getString(R.string.setting_item2),
				getString(R.string.setting_item7),
				getString(R.string.slideshow_setting),
				getString(R.string.audio_para_setting),
				getString(R.string.open_close_settings),
				getString(R.string.welcome_music),
				getString(R.string.anti_duress) };

		relativeLayout = (RelativeLayout) findViewById(R.id.b_s);
		currentModel = (Button) this.findViewById(R.id.home_outsecurity);
		mBSGohome = (Button) this.findViewById(R.id.bs_setting_gohome);
		mBSGohome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the home screen and closes this one, while goback only closes this screen.
				Intent it = new Intent(BasicSetting.this, EhomeActivity.class);
				startActivity(it);
				finish();// 跳转后销毁当前activity
			}

		});
		
		goback = (Button) this.findViewById(R.id.bs_goback);
		goback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mGridView = (GridView) this.findViewById(R.id.ba_setting);
		mGridView.setNumColumns(3);
		if (Constant.ISM5000) {
			mGridView.setAdapter(new ImgAdapter(this, mItemImgIds2, mItemTexts2));
		} else {
			mGridView.setAdapter(new ImgAdapter(this, mItemImgIds, mItemTexts));
		}
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("BasicSetting", "position" + position);
				// Starts aimed at SettingActivity. Cases 0, 1, 4 and 5 change the target to
				// EhomeUIActivity and pass a layoutId and className that the host screen uses to
				// build its content.
				Intent mIntent = new Intent(BasicSetting.this,
						SettingActivity.class);
				switch (position) {
				case 0:// 铃声设置
					mIntent.putExtra("layoutId", R.layout.ring_setting); // 1.设置layoutId
					mIntent.putExtra("className", RingSetting.class.getName()); // 2.设置className
																				// 给下个跳转页面
					mIntent.setClass(BasicSetting.this, EhomeUIActivity.class);
					startActivity(mIntent);
					break;
				case 1:// 背景设置
					mIntent.setClass(BasicSetting.this, EhomeUIActivity.class);
					mIntent.putExtra("layoutId", R.layout.setbackground);
					mIntent.putExtra("className", SetBackground.class.getName());
					startActivity(mIntent);
					break;
				case 2:// 幻灯片设置
					startActivity(new Intent(BasicSetting.this,
							SlideSetting.class));
					break;
				case 3:// zwave背景
					// Grid position 3 means audio settings on ISM5000 hosts because the Z-Wave
					// entry is absent there.
					if (Constant.ISM5000) {
						startActivity(new Intent(BasicSetting.this,
								AudioParameter.class));
					} else {// 不是M5000主机：进入zwaveBg选项

						// 1.app向ZWave获取ZWave认证信息
						TcpSendData.sendGetSceneInfoEvt(); // 获取场景信息
						// The replies are expected to come back as the "20481zwave" broadcast,
						// which closes progressDialog, cancels the timeout and shows the dialog
						// built below.
						TcpSendData.sendGetZWaveAuthenticationInfoCmd(); // 获取zwave认证信息

						// 2.显示准备下载zwave背景图片弹框
						progressDialog.show();
						// If no reply arrives within 6 s, handler case 0 closes the spinner and
						// shows get_data_fail.
						Message msg = mProgressHandler.obtainMessage(0);
						mProgressHandler.sendMessageDelayed(msg, 6000);

						TextView tv = new TextView(BasicSetting.this);
						tv.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
						tv.setText(getString(R.string.zwave_update));
						tv.setTextColor(Color.WHITE);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BasicSetting.this.getResources()
								.getDimension(R.dimen.text_font_size));// 设置提示字体大小

						// A new dialog is built on every tap; the receiver shows it once the host
						// replies.
						dialog = new EhomeDialog(BasicSetting.this, tv);
						dialog.setTitle(R.string.zwave_bg)
								.setOnPositiveClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dimiss();
										// 点击确定就直接后台更新
										// 3.查询SD卡是否处于可读写状态
										if (Environment.MEDIA_MOUNTED
												.equals(Environment
														.getExternalStorageState())) {// 如果处于可读写状态
											// 4.显示进度框
											pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
											pd.setTitle(R.string.prompt);
											pd.setMessage(getString(R.string.zwave_bg_prompt_download));
											pd.show();

											// 5.开启下载线程
											new Thread() {
												public void run() {
													// 6.从主机下载场景图片
													String name = new String(
															TcpProcessAcceptedData.zWaveName);
													String pwd = new String(
															TcpProcessAcceptedData.zWavePassword);
													String httpUrl = "http://"
															+ name
															+ ":"
															+ pwd
															+ "@"
															+ TcpClient.serverIPAddress
															+ ":"
															+ TcpProcessAcceptedData.zWaveHttpPort
															+ "/ajax/";
													// Both counters start at the scene count before any
													// download thread starts. Each HTTP thread lowers
													// totalAreaCount in its finally block and
													// downloadedAreaCount only after a successful write.
													// With sceneNum 0 the loop does not run and this
													// path posts no DOWNLOAD_FINISH.
													ZwaveDataProcess.totalAreaCount = ZwaveDataProcess.sceneNum;
													ZwaveDataProcess.downloadedAreaCount = ZwaveDataProcess.sceneNum;
													for (int i = 0; i < ZwaveDataProcess.sceneNum; i++) {
														String tempScenePath = DataConversion
																.UTF8ByteToString(
																		ZwaveDataProcess.scenePath[i],
																		ZwaveDataProcess.scenePathLength[i]);
														String scenePath;
														// A leading dot drops the first two characters, so
														// "./img/a.jpg" becomes "img/a.jpg".
														if (tempScenePath
																.startsWith(".")) {
															scenePath = tempScenePath
																	.substring(2);
														} else {
															scenePath = tempScenePath;
														}
														String sceneName = DataConversion
																.UTF8ByteToString(
																		ZwaveDataProcess.sceneName[i],
																		ZwaveDataProcess.sceneName[i].length);
														// picName is only logged; the HTTP branch names the
														// file after sceneName instead.
														String picName = scenePath
																.substring(scenePath
																		.lastIndexOf("/") + 1);
														// When ppLTSwitch is 1 the scene index and target
														// directory go to LongToothUtils, and the counters
														// are not changed on that branch. Otherwise the file
														// is fetched over HTTP and saved as sceneName plus
														// ".jpg".
														if(Constant.ppLTSwitch == 1){
															download_ByLongTooth(scenePath, path ,i);
														}else{
															download(httpUrl
																	+ scenePath,
																	sceneName
																			+ ".jpg",
																	name, pwd); // 下载
														}
														
														Log.d("BasicSetting",
																"*************BasicSetting:--->scenePath="
																		+ scenePath);
														Log.d("BasicSetting",
																"*************BasicSetting:--->httpUrl="
																		+ "http://"
																		+ TcpClient.serverIPAddress
																		+ ":"
																		+ TcpProcessAcceptedData.zWaveHttpPort
																		+ "/ajax/"
																		+ scenePath);
														Log.d("BasicSetting",
																"*************BasicSetting:--->sceneName="
																		+ sceneName);
														Log.d("BasicSetting",
																"*************BasicSetting:--->picName="
																		+ picName);
														// Spaces out thread starts by 100 ms; the downloads
														// themselves run at the same time on their own
														// threads.
														SystemClock
																.sleep(100); // 停100ms
													}
													SystemClock.sleep(1000); // 停1s
												};
											}.start(); // 开启下载线程

										} else {// 没有内存卡
											Toast.makeText(
													BasicSetting.this,
													R.string.checkSD,
													Toast.LENGTH_SHORT).show();
										}
									}
								})
								.setOnNegativeButtonClickListener(
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dimiss();
											}
										});
					}
					break;
				case 4:// 是M5000：开盗防窗格
					if (Constant.ISM5000) {
						mIntent.setClass(BasicSetting.this,
								EhomeUIActivity.class);
						mIntent.putExtra("layoutId", R.layout.open_close);
						mIntent.putExtra("className",
								Open_Close.class.getName());
						startActivity(mIntent);
					} else {// 不是5000：音频设置
						startActivity(new Intent(BasicSetting.this,
								AudioParameter.class));
					}
					break;
				case 5:// 开盗防窗格
					mIntent.setClass(BasicSetting.this, EhomeUIActivity.class);
					mIntent.putExtra("layoutId", R.layout.open_close);
					mIntent.putExtra("className", Open_Close.class.getName());
					startActivity(mIntent);
					break;

				default:
					break;
				}
			}

		});

	}

	//添加对中文接口的支持
	public static String resolveCNEncoder(String urlStr) throws UnsupportedEncodingException {
		// 获取最后一个"/"所在的位置
		int separ = urlStr.lastIndexOf("/");
		// 汉字转码
		String url_en = URLEncoder.encode(urlStr.substring(separ + 1), "UTF-8"); // 将中文转换成utf-8的URL格式
		return urlStr.substring(0, separ + 1) + url_en;
	}
	
	/**
	 * The lock covers only starting the thread; the download, the file write and the counter
	 * updates all happen on the new thread.
	 */
	private synchronized void download(final String urlPath,
			final String picName, final String name, final String pwd)
			 {
		new Thread() {
			public void run() {
				File newdir = new File(path); // 下载到特定文件夹下
				if (!newdir.exists()) {
					newdir.mkdirs();
				}
				File tempFile = new File(path + "/" + picName);

				HttpURLConnection conn = null;
				try {
					// A name that resolves outside path, such as one containing "../", is rejected
					// with DOWNLOAD_FAILED; the finally block still counts it toward
					// totalAreaCount.
					if (!isInsideDir(newdir, tempFile)) {
						Message msg = new Message();
						msg.what = DOWNLOAD_FAILED;
						msg.obj = picName;
						mProgressHandler.sendMessage(msg);
						return;
					}
					// Any existing copy is deleted first, so a failed download leaves no file at
					// all rather than the old one.
					if (tempFile.exists()) { // 如果文件本地存在：则将它删除
						Log.d("BasicSetting",
								"*************BasicSetting:--->downLoad():file exists..");
						tempFile.delete();
					}
					// Sets the process-wide default that HttpURLConnection asks when the server
					// requests credentials, so it also applies to every other thread.
					Authenticator.setDefault(new MyAuthenticator(name, pwd)); // 进行基本身份认证
					try {
						URL httpUrl = new URL(
								resolveCNEncoder(urlPath));
						conn = (HttpURLConnection) httpUrl.openConnection();
						// Only the connect timeout is set, at 4 s; reads use the connection's
						// default.
						conn.setConnectTimeout(4000);
						conn.connect();
						Log.d("BasicSetting",
								"*************BasicSetting:--->downLoad():getResponseCode="
										+ conn.getResponseCode());
						// A response other than 200 is only logged. No DOWNLOAD_FAILED is sent,
						// but downloadedAreaCount is not lowered either, so the success toast is
						// suppressed.
						if (conn.getResponseCode() == 200) { // 如果连接有响应
							InputStream inputStream = conn.getInputStream();
							try {
								// The whole body is held in memory and written to disk in one call
								// after the stream ends.
								ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
								byte[] buffer = new byte[1024];
								int len;
								while ((len = inputStream.read(buffer)) != -1) {
									byteOutStream.write(buffer, 0, len);
								}
								byteOutStream.close();
								inputStream.close();
								byte[] data = byteOutStream.toByteArray();
								File file = new File(path + "/" + picName);
								file.createNewFile();
								FileOutputStream outStream = new FileOutputStream(
										file);
								outStream.write(data);
								outStream.close();
								// Lowered only after the file has been fully written; this counter
								// alone decides whether the success toast appears.
								ZwaveDataProcess.downloadedAreaCount--;
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.what = DOWNLOAD_FAILED;
								msg.obj = picName;
								mProgressHandler.sendMessage(msg);
								Log.d("BasicSetting",
										"*************BasicSetting:--->downLoad():exception..");
							}

						} else {
							Log.d("BasicSetting",
									"*************BasicSetting:--->downLoad():connect not response....");

						}
					} catch (IOException e1) {
						e1.printStackTrace();
						Message msg = new Message();
						msg.what = DOWNLOAD_FAILED;
						msg.obj = picName;
						mProgressHandler.sendMessage(msg);
					}

				} finally {
					// Runs on every exit path, including the early return after a rejected path,
					// so each started thread lowers totalAreaCount exactly once.
					ZwaveDataProcess.totalAreaCount--;
					if (ZwaveDataProcess.totalAreaCount == 0) {
						mProgressHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				}

				super.run();
			}
		}.start();
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. The added separator
	 * stops "/sdcard/background2/x" from matching the base "/sdcard/background". Any IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Hands the remote name, local directory and scene index to the LongToothUtils client;
	 * exceptions are only logged, and any result is left to that client.
	 */
	private synchronized void download_ByLongTooth(final String remoteName, final String localPath,
			final int sceneId) {
		new Thread() {
			@Override
			public void run() {
				Log.d("BasicSetting", "start download file by longtooth thread");
				try {
					LongToothUtils ltClient = LongToothUtils.getLongToothClient();
					ltClient.sendTransferFileRequestByLongTooth(remoteName,localPath,sceneId);
				} catch (Exception e) {
					Log.d("BasicSetting", "Send download file data Exception");
					e.printStackTrace();
				}
			}

		}.start();

	}

	// 通过socket按场景ID下载背景图片
	private void download(final byte sceneId) {
		// Sends a 7-byte request ending in sceneId to port 49009 on the server, then reads a
		// 7-byte header. Byte 6 of the header names the scene, and bytes 2 to 5 give the length
		// through hBytesToInt. If sceneID.jpg already exists the method returns without reading
		// the image.
		new Thread() {
			@Override
			public void run() {
				Socket picSocket = null;
				try {
					boolean sendImgFlag = true;
					InputStream in = null;
					byte[] value = new byte[7];
					byte[] imagebuffer = new byte[160000];

					if (sendImgFlag) {
						picSocket = new Socket();
						// A timeout of 0 makes Socket.connect wait with no time limit.
						picSocket.connect(new InetSocketAddress(TcpClient.serverIPAddress, 49009), 0);
						byte[] senddata = new byte[7];
						senddata[0] = 0;
						senddata[1] = 1;
						senddata[2] = 0;
						senddata[3] = 0;
						senddata[4] = 0;// 取得图片文件大小
						senddata[5] = 1;
						senddata[6] = sceneId;
						OutputStream output = picSocket.getOutputStream();
						in = picSocket.getInputStream();

						output.write(senddata);
						output.flush();
					}
					if (in != null) {
						in.read(value, 0, 7);
						int sceneID = value[6];

						File file = new File(path + "/" + sceneID + ".jpg");
						if (file.exists()) {
							Log.d("BasicSetting",
									"*******BasicSetting:--->exist sceneID="
											+ sceneID + ".jpg");
							if(picSocket != null){
								try {
									picSocket.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}						
							return;
						}

						byte[] length = { value[2], value[3], value[4],
								value[5] };

						// One is subtracted from the header value, so a length field of 5001 reads
						// 5000 image bytes into imagebuffer, which holds up to 160000.
						int len = DataConversion.hBytesToInt(length) - 1;
						Log.d("BasicSetting", "-----------int----" + len);
						if (len > 0) {
							int rc;
							int offset = 0;
							// Keeps reading until len bytes have arrived or the stream ends. The
							// file is written only when the loop did not stop at end of stream.
							do {
								rc = in.read(imagebuffer, offset, len - offset);
								if (rc != -1) {
									offset = offset + rc;
								}
							} while (len - offset > 0 && rc != -1);
							Log.d("BasicSetting", "----------buffer---length----"
									+ imagebuffer.length);
							if (rc != -1) {
								Log.d("BasicSetting", "-----1111111112222222--"
										+ path);
								File newdir = new File(path);
								File newfile = new File(path + "/" + sceneID
										+ ".jpg");
								if (!newdir.exists()) {
									newdir.mkdirs();
								}
								newfile.createNewFile();
								FileOutputStream fop = new FileOutputStream(newfile);
								fop.write(imagebuffer, 0, len);
								fop.flush();
								fop.close();
							}
						}
					}

				} catch (Exception e) {
					// On any error, a showing pd is closed and the security timeout toast appears,
					// then the socket is closed and set to null so the close below is skipped.
					e.printStackTrace();
					if (pd.isShowing()) {
						try {
							pd.dismiss();
						} catch (IllegalArgumentException e2) {
							e2.printStackTrace();
						}
						toast.show();
					}
					if (picSocket != null) {
						try {
							picSocket.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						picSocket = null;
					}
				}
				// Closes the socket on the normal path; the catch block has already closed and
				// cleared it on error.
				if(picSocket != null){
					try {
						picSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}				
						
				super.run();
			}
		}.start();
	}

	/**
	 * Answers every authentication challenge with the stored name and password; the request
	 * details it reads are only logged.
	 */
	class MyAuthenticator extends Authenticator { // 获取密码认证网络资源
		private String name;
		private String passwd;

		public MyAuthenticator(String name, String passwd) {
			this.name = name;
			this.passwd = passwd;
		}

		protected PasswordAuthentication getPasswordAuthentication() {
			String promptString = getRequestingPrompt(); // 返回你创建密码认证的提示信息
			Log.d("BasicSetting",
					"*************BasicSetting:--->promptString=" + promptString);
			String hostname = getRequestingHost();
			Log.d("BasicSetting", "*************BasicSetting:--->hostname="
					+ hostname);
			InetAddress ipaddr = getRequestingSite();
			Log.d("BasicSetting",
					"*************BasicSetting:--->ipaddr=" + ipaddr);
			int port = getRequestingPort();
			Log.d("BasicSetting", "*************BasicSetting:--->port=" + port);
			String username = name;
			String password = passwd;
			return new PasswordAuthentication(username, password.toCharArray());
		}
	}

	/**
	 * Uses the shared mToast, so a new message replaces any toast already showing.
	 */
	private void showToast(int resId) {
		mToast.setText(resId);
		mToast.show();
	}

	/**
	 * Lowering NOTIFYSTATUS here and raising it in onStop keeps the counter balanced over each
	 * start/stop pair. Each change is broadcast so listeners can read it again.
	 */
	@Override
	protected void onStart() {
		// 提示结束NOTIFYSTATUS值减一
		Constant.NOTIFYSTATUS--;
		Intent it = new Intent("notification show action");
		LocalBroadcastManager.getInstance(this).sendBroadcast(it);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 关闭下载zwave背景的进度框
		if (pd.isShowing()) {
			try {
				pd.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		}
		// Records this class as the last activity to stop before the notification state is
		// changed.
		Constant.ACTIVITYCLASS = this.getClass();
		// 提示开始NOTIFYSTATUS值加一
		Constant.NOTIFYSTATUS++;
		Intent it = new Intent("notification show action");
		LocalBroadcastManager.getInstance(this).sendBroadcast(it);

		super.onStop();
	}

	@Override
	protected void onPause() {
		// Undoes the registration made in onResume; both calls use the same myReceiver object.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter();
		// The receiver reacts only to the actions listed here; its branches decide what each one
		// does.
		filter.addAction("20527");
		filter.addAction("20528");
		filter.addAction("20529");
		filter.addAction("20530");
		filter.addAction("20501");
		filter.addAction("-28670");
		filter.addAction("obbefen.broadcast.finishsetting");
		filter.addAction("20481zwave");
		filter.addAction("download zwave background file ok");
		filter.addAction("download zwave background file fail");
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver,
				filter);
		// In demo mode no query is sent, so the profile label stays unchanged until a "20501"
		// broadcast arrives.
		if (!RegisterActivity.isdemo) {
			TcpSendData.sendQueryCurrentSecurityProfileCmd();
		}

		FileUtils.setBackground(relativeLayout);
		isRunning = true;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		isRunning = false;
		Log.i("clo", "SettingActivity destroyed");
		super.onDestroy();
	}

	/**
	 * Created once per activity, so onPause unregisters the same instance that onResume
	 * registered.
	 */
	SettingReceiver myReceiver = new SettingReceiver();

	private class SettingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("20501")) {
				setCurrentMode();
			} else if (action.equals("-28670")) {
				// For the current security mode, a zone whose setting value is 2 or 3 while its
				// alarm status is not 1 closes this screen. The label is still refreshed after the
				// loop.
				for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
					if (TcpProcessAcceptedData.DPSettingStatus[TcpProcessAcceptedData.currentSecurityMode][i] == 2
							|| TcpProcessAcceptedData.DPSettingStatus[TcpProcessAcceptedData.currentSecurityMode][i] == 3) {
						if (TcpProcessAcceptedData.DPAlarmStatus[i] != 1) {
							finish();
							break;
						}
					}
				}
				setCurrentMode();
			} else if (action.equals("obbefen.broadcast.finishsetting")) {
				Log.i("clo", "closing SettingActivity");
				finish();
			} else if (action
					.equals("20481zwave")) {
				// 关闭等待获取信息的进度条
				try {
					// Closes the reply spinner, cancels the pending what 0 timeout, then shows the
					// dialog built when the Z-Wave item was tapped.
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				mProgressHandler.removeMessages(0);
				Log.d("BasicSetting", "-------------receive download----");
				dialog.show();
			} else if (action.equals("download zwave background file ok")) {
				// Handled the same way as DOWNLOAD_FINISH, so success needs downloadedAreaCount to
				// have reached 0.
				if (ZwaveDataProcess.downloadedAreaCount == 0)
					showToast(R.string.background_update_success);
				if (pd != null && pd.isShowing())
					try {
						pd.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
			} else if (action.equals("download zwave background file fail")) {
				// The toast shows only the file name from the extra, with no wording around it.
				Toast.makeText(getApplicationContext(),
						intent.getStringExtra("download zwave background file name"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Holds up to 12 names, so TcpProcessAcceptedData.PROFILE_NUMBER must not be greater than 12.
	 */
	private String profileName[] = new String[12];

	/**
	 * Decodes each profile name and swaps the five default English names, matched without regard
	 * to case, for localized strings; for example "HOME" becomes R.string.home. Other names are
	 * kept as they are, and the label shows the entry at currentSecurityMode.
	 */
	private void setCurrentMode() {
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
			profileName[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.profileName[i],
					TcpProcessAcceptedData.profileNameLength[i]);
			if (profileName[i].equalsIgnoreCase("away")) {
				profileName[i] = getString(R.string.away);
			} else if (profileName[i].equalsIgnoreCase("home")) {
				profileName[i] = getString(R.string.home);
			} else if (profileName[i].equalsIgnoreCase("profile 3")) {
				profileName[i] = getString(R.string.profile_3);
			} else if (profileName[i].equalsIgnoreCase("profile 4")) {
				profileName[i] = getString(R.string.profile_4);
			} else if (profileName[i].equalsIgnoreCase("clear")) {
				profileName[i] = getString(R.string.disarmed);
			}
		}
		currentModel.setText(getString(R.string.security_profile_model_start)
				+ profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}

}
