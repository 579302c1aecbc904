/*
 * Lets the user pick an optional start and end date, confirm in a dialog, and query the alarm
 * history over TCP while a spinner is shown. MyTask sends the query off the UI thread. The reply
 * arrives as the local broadcast action "20494", and the receiver formats the static arrays of
 * TcpProcessAcceptedData into rec, which MyAdapter copies into array for the ListView. TimeOut
 * posts a message about 20 seconds after the send; update() then closes the spinner and shows a
 * timeout toast if dataFlag is still false. Broadcast "-28670" refreshes the mode label and may
 * close the screen.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Security_alarmhistory extends Activity {
	private static final String TAG = "Security_alarmhistory";
	TextView alarmhistory_tag;
	Button startDate;
	Button endDate;
	Button search;// 这些都是选在页面的控件
	/**
	 * Start date as "yyyy.MM.dd" with a one-based, zero-padded month and day; it is also filled in
	 * with 2000.01.01 when only an end date is chosen.
	 */
	String date1 = "";// 存期1
	/**
	 * End date in the same format; it is also filled in with today's date when only a start date
	 * is chosen.
	 */
	String date2 = "";// 存期2
	private Button currentModel;
	/**
	 * Range sent by MyTask: empty to ask for all records, otherwise "start end" with one space
	 * between.
	 */
	String alarmDate = "";// 存着查询时发送的起止日期
	/**
	 * Sortable number for the start date, or 0 if none is chosen. The month stays zero-based, so
	 * year 2000, monthOfYear 2, day 7 gives 20000207; it is only used for comparing and for the
	 * zero test.
	 */
	int dateNumber1;
	int dateNumber2 = 0;
	Calendar calendar;
	ListView listview;
	/**
	 * One formatted line per history record, rebuilt by the receiver on each successful reply.
	 */
	String[] rec;
	String record = "";
	/**
	 * Result flag from the last broadcast. It is reset to false before each query and read by
	 * update() when the timeout runs out.
	 */
	boolean dataFlag = false;
	ArrayList<String> array;
	String tag1;
	String tag2;
	String tag3;
	public RelativeLayout linearLayout;
	ProgressDialog m_pDialog;
	MyTask tast;// 查询报警记录的任务
	private IntentFilter mIntentFilter;
	BroadcastReceiver mReceiver;
	Button alarmhistory_back;
	Button alarmhistory_home;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmhistory);
		initBroadcast();

		currentModel = (Button) findViewById(R.id.home_outsecurity);
		// Needs currentModel assigned on the line above, because setCurrentMode writes its text.
		setCurrentMode();
		linearLayout = (RelativeLayout) findViewById(R.id.alramhistory_ll);
		listview = (ListView) findViewById(R.id.alarmhistory_list);// 此listview就是用来显示alarmhistory中拿到的数据
		// A cache color hint of 0 makes the list's scrolling cache transparent, so the layout
		// background stays visible while scrolling.
		listview.setCacheColorHint(0);
		alarmhistory_tag = (TextView) findViewById(R.id.alarmhistory_tag);
		startDate = (Button) findViewById(R.id.alarmhistory_startdate);
		endDate = (Button) findViewById(R.id.alarmhistory_enddate);
		search = (Button) findViewById(R.id.alarmhistory_search);
		alarmhistory_back = (Button) findViewById(R.id.alarmhistory_back);
		alarmhistory_home = (Button) findViewById(R.id.alarmhistory_home);

		tag1 = getString(R.string.alarmhistory_pagingtag_one);
		tag2 = getString(R.string.alarmhistory_pagingtag_two);
		tag3 = getString(R.string.alarmhistory_pagingtag_three);
		// Taken once at creation; it sets the pickers' initial date and the default end date in
		// search.
		calendar = Calendar.getInstance();
		// 初始化ProgressDialog
		m_pDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为圆形，旋转的
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 标题
		m_pDialog.setTitle(getString(R.string.security_dialog_title));
		// 设置ProgressDialog 提示信息
		m_pDialog.setMessage(getString(R.string.security_dialog_message));

		startDate.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog p = new DatePickerDialog(Security_alarmhistory.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Years before 2000 are rejected. The label and dateNumber1 are
								// reset so that search treats the start as unchosen.
								if (year >= 2000) {

									// monthOfYear is zero-based, so values 0 to 8 are months 1 to
									// 9 and need a leading zero; monthOfYear 8 gives "09".
									if (monthOfYear < 9) {
										date1 = year + "." + "0" + (monthOfYear + 1);
									} else {
										date1 = year + "." + (monthOfYear + 1);
									}

									if (dayOfMonth < 10) {
										date1 = date1 + ".0" + dayOfMonth;
									} else {
										date1 = date1 + "." + dayOfMonth;
									}
									Log.i("ts", date1);
									// Label for the button, made with the localized year, month
									// and day suffixes and with no padding.
									String chineseTime = (year
											+ getString(R.string.alarmhistory_year)
											+ (monthOfYear + 1)
											+ getString(R.string.alarmhistory_month) + dayOfMonth)
											+ getString(R.string.alarmhistory_day);
									// Example: year 2000, monthOfYear 11, day 31 gives 20001131,
									// which still sorts correctly against other picks.
									dateNumber1 = Integer.parseInt((year * 10000 + 100 * monthOfYear + dayOfMonth) + "");
									Log.d(TAG, "narcy..." + dateNumber1 + "");
									startDate.setText(chineseTime);
								} else {
									hint(getString(R.string.alarmhistory_hint));
									startDate.setText(R.string.alarmhistory_startdate);
									dateNumber1 = 0;//用来检测选择的
								}
							}
						}, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH));
				p.show();
			}
		});
		endDate.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog p = new DatePickerDialog(Security_alarmhistory.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Same rules as the start picker, written into date2 and
								// dateNumber2.
								if (year >= 2000) {
									if (monthOfYear < 9) {
										date2 = year + "." + "0" + (monthOfYear + 1);

									} else {
										date2 = year + "." + (monthOfYear + 1);

									}
									if (dayOfMonth < 10) {
										date2 = date2 + ".0" + dayOfMonth;

									} else {
										date2 = date2 + "." + dayOfMonth;

									}
									Log.i("ts", date2);
									String chineseTime = (year
											+ getString(R.string.alarmhistory_year)
											+ (monthOfYear + 1)
											+ getString(R.string.alarmhistory_month) + dayOfMonth)
											+ getString(R.string.alarmhistory_day);
									dateNumber2 = Integer.parseInt((year * 10000 + 100 * monthOfYear + dayOfMonth) + "");
									Log.d(TAG, "narcy..." + dateNumber2 + "");
									endDate.setText(chineseTime);
								} else {
									hint(getString(R.string.alarmhistory_hint));
									endDate.setText(R.string.alarmhistory_enddate);
									dateNumber2 = 0;
								}
							}
						}, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH));
				p.show();
			}
		});
		search.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Four cases by whether each date is chosen, where 0 means not chosen. Every valid
				// case sets alarmDate before searchHistory reads it.
				if (dateNumber1 == 0 && dateNumber2 == 0) {//两个日期都没选
					Log.d(TAG, "Select all");
					alarmDate = "";
				   searchHistory();
				} else if (dateNumber1 == 0 && dateNumber2 != 0) {//起始日期没选
					// A missing start becomes the earliest date the picker accepts.
					date1 = "2000" + "." + "01" + "." + "01";
					alarmDate = date1+ " " + date2;
					searchHistory();
				} else if (dateNumber1 != 0 && dateNumber2 == 0) {//终止日期没选
					// A missing end becomes the date of calendar, which is the date when the
					// activity was created.
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					if (month < 9) {
						date2 = year + "." + "0" + (month + 1);

					} else {
						date2 = year + "." + (month + 1);

					}
					if (day < 10) {
						date2 = date2 + ".0" + day;
					} else {
						date2 = date2 + "." + day;
					}
					alarmDate = date1+ " " + date2;
					searchHistory();
				} else if (dateNumber1 != 0 && dateNumber2 != 0) {//日期都有选择
					// Equal dates are allowed. A start after the end only shows an error toast,
					// and no query is sent.
					if (dateNumber1 <= dateNumber2) {
						alarmDate = date1 + " " + date2;
						Log.d("!!!!!!!!!!!!!!!!!!!!", date1 + "      "+ date2);
						searchHistory();
					} else {
						hint(getString(R.string.alarmhistory_dateformat_error));
					}
				}
			}
		});
		alarmhistory_home.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Security_alarmhistory.this, EhomeActivity.class);
				startActivity(intent);
				// Finishes after starting the home activity so that this screen is not kept behind
				// it.
				Security_alarmhistory.this.finish();
			}
		});
		alarmhistory_back.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Security_alarmhistory.this.finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with the increment in onStop, so NOTIFYSTATUS goes down while this screen is
		// visible. Listeners of "notification show action" are told each time.
		Constant.NOTIFYSTATUS--;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification show action"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Records this class as the last activity stopped.
		Constant.ACTIVITYCLASS = getClass();
		Constant.NOTIFYSTATUS++;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification show action"));
	}

	/**
	 * The back key finishes the screen. Any other key returns false so it is reported as
	 * unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			rst = true;
		}
		return rst;
	}

	/**
	 * Shows a confirmation dialog with the range. Only the positive button starts MyTask and the
	 * spinner.
	 */
	public void searchHistory() {
		TextView tv = new TextView(Security_alarmhistory.this);
		tv.setLayoutParams(new LinearLayout.LayoutParams(  
    		    LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)); 
		//设置这些最多能让文字占据手机注满，总之就不会般中间见
		if ("".equals(date1) && "".equals(date2)) {
			tv.setText(getString(R.string.alarmhistory_search_all));
			tv.setTextSize(20);
			tv.setTextColor(Color.WHITE);
			// Unit 0 is pixels, so this dimension overrides the size of 20 set just before.
			tv.setTextSize(0, getResources().getDimension(R.dimen.text_font_size));
		} else {
			tv.setText(getString(R.string.alarmhistory_startdate) + date1
					+ " " + getString(R.string.alarmhistory_enddate) + date2
					+ " ?");
			tv.setTextSize(20);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(0, getResources().getDimension(R.dimen.text_font_size));
		}
		final EhomeDialog dialog = new EhomeDialog(this, tv);
		dialog.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(getString(R.string.alarmhistory_hint_title))
				.setOnPositiveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The task is started before the spinner is shown. If either step
							// throws, a hint toast is shown instead.
							new MyTask().execute();
							m_pDialog.show();
							m_pDialog
									.setMessage(getString(R.string.security_query_alarm_history));
						} catch (Exception e1) {
							try {
								hint(getString(R.string.security_hint));
								Log.i("tst", "cant start dialog and newtask");
								e1.printStackTrace();
							} catch (Exception f) {
								return;
							}
						}
						try {
							// The dialog is dismissed after both success and failure, and any
							// error while closing is swallowed.
							dialog.dimiss();
						} catch (Exception e2) {
							return;
						}
					}
				}).setOnNegativeButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dimiss();
					}
				}).show();

	}

	public void hint(String str) {
		Toast.makeText(Security_alarmhistory.this, str, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 监听中心的广播
	 */
	public void initBroadcast() {
		// Registered through LocalBroadcastManager, so only in-app broadcasts arrive; onDestroy
		// unregisters it.
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("20494");
		mIntentFilter.addAction("-28670");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				// Every broadcast of either action overwrites dataFlag, which update() later
				// reads.
				dataFlag = intent.getBooleanExtra("result", false);
				if (action.equalsIgnoreCase("20494")) {
					if (dataFlag) {
						array = null;
						// One line per record: the index, then the time and the name, each decoded
						// from UTF-8 using its stored length.
						rec = new String[TcpProcessAcceptedData.alarmHistorytotalIndex];
						for (int i = 0; i < TcpProcessAcceptedData.alarmHistorytotalIndex; i++) {
							rec[i] = TcpProcessAcceptedData.alarmHistoryIndex[i]
									+ ",    "
									+ getString(R.string.alarmhistory_time)
									+ DataConversion
											.UTF8ByteToString(
													TcpProcessAcceptedData.alarmHistoryTime[i],
													TcpProcessAcceptedData.timeLength[i])
									+ ",    "
									+ getString(R.string.alarmhistory_name)
									+ DataConversion
											.UTF8ByteToString(
													TcpProcessAcceptedData.alarmHistoryName[i],
													TcpProcessAcceptedData.nameLength[i]);
						}
						// A new adapter is made on each success and copies rec into array. The
						// spinner closes whether or not the reply succeeded.
						MyAdapter adapter = new MyAdapter(
								Security_alarmhistory.this);
						listview.setAdapter(adapter);
						m_pDialog.cancel();
					} else {
						m_pDialog.cancel();
					}
				}
				if (action.equalsIgnoreCase("-28670")) {
					Log.i("tt", "update model in Monitor");
					if (dataFlag) {
						setCurrentMode();
					}

					// Finishes the screen at the first channel whose setting in the current mode
					// is 0x02 or 0x03 while its alarm status is not 0x01.
					for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
						byte status = TcpProcessAcceptedData.DPSettingStatus[TcpProcessAcceptedData.currentSecurityMode][i]; // 该通道在此类别下的mode
						byte alarmStatus = TcpProcessAcceptedData.DPAlarmStatus[i];
						if (status == 0x02 || status == 0x03) {
							if (alarmStatus != 0x01) {
								Security_alarmhistory.this.finish();
								return;
							}
						}
					}

				}
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
				mIntentFilter);
	}

	/**
	 * Called about 20 seconds after a query is sent. It always closes the spinner, and it shows
	 * the timeout toast only when no successful result has arrived.
	 */
	public void update() {
		if (dataFlag) {
			m_pDialog.cancel();
		} else {
			m_pDialog.cancel();
			hint(getString(R.string.security_timeout));
		}
	}

	/**
	 * Created during field initialization on the UI thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				update();
				break;
			}
		}
	};

	/**
	 * Only doInBackground does work: it clears dataFlag, sends the query, then schedules TimeOut.
	 * The reply comes through the broadcast receiver, not through onPostExecute.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {

		public MyTask() {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			// 可以运行于子线程中
			dataFlag = false;
			TcpSendData.sendQueryAlarmHistoryCmd(alarmDate);

			Timer timer = new Timer();
			// Fires after 1 ms. TimeOut then delays its message by 20000 ms, so the timeout check
			// runs about 20 seconds after the send.
			timer.schedule(new TimeOut(), 1);
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}

	class TimeOut extends TimerTask {
		public void run() {
			Message message = new Message();
			message.what = -1;
			// Sends what = -1 through the UI handler, the only value handleMessage acts on.
			handler.sendMessageDelayed(message, 20000);
		}
	}

	@Override
	protected void onDestroy() {
		// Exceptions from unregistering are caught and only printed.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Applies the background on each resume, so a change made elsewhere shows up on return.
		FileUtils.setBackground(linearLayout);

		super.onResume();
	}

	/**
	 * Has 12 slots, so TcpProcessAcceptedData.PROFILE_NUMBER must not exceed 12.
	 */
	private String profileName[] = new String[12];

	/**
	 * current model set
	 */
	public void setCurrentMode() {
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
			profileName[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.profileName[i],
					TcpProcessAcceptedData.profileNameLength[i]);

			// Known default profile names, matched without regard to case, are replaced with
			// localized text. Other names are shown as they are.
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

		// currentSecurityMode indexes profileName, so it must be below the number of profiles
		// filled in.
		currentModel.setText(getString(R.string.security_profile_model_start)
				+ profileName[TcpProcessAcceptedData.currentSecurityMode]);
	}

	/**
	 * The constructor replaces the shared array with a copy of rec, so rec must already be built.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;

		public MyAdapter(Context _context) {
			context = _context;
			array = new ArrayList<String>();
			for (int i = 0; i < rec.length; i++) {
				String str = rec[i];
				array.add(str);
			}
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is ignored, and a new one-row table is made for each item.
			TableLayout tableLayout = new TableLayout(context);
			tableLayout.setOrientation(TableRow.HORIZONTAL);
			tableLayout.addView(newRow(position));
			return tableLayout;
		}

		private TableRow newRow(int position) {
			TableRow tableRow = new TableRow(context);
			TextView tv = new TextView(context);
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(layoutParams);
			tv.setText(array.get(position));
			tv.setTextSize(18);
			tv.setPadding(4, 4, 4, 4);
			tableRow.setGravity(Gravity.LEFT);
			tv.setTextColor(Color.WHITE);
			tableRow.addView(tv);
			return tableRow;
		}
	}

}
