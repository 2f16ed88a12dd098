/*
 * Shows the rented lock's number, then scans BLE advertisements in rounds, looking for ones that
 * carry two marker bytes and the same lock number as the "locknum" intent extra. When such a lock
 * has a strong enough signal, its address is kept and the lock button is shown. A connection then
 * enables notifications and writes a plain init query. The lock's 0x81 reply supplies four random
 * bytes that seed the encryption of the open or close command picked by lockState, and replies
 * 0x83 or 0x82 lead to a disconnect and a rescan. Separately, the latest rent record is fetched
 * and its lock code and rent time are saved to preferences, while scan, connect and notify
 * callbacks move the flow forward by posting message codes 1 to 6 to the handler.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.utils.ByteUtil;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.beacon.BeaconItem;
import com.inuker.bluetooth.library.beacon.BeaconParser;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.UUID;

public class OpenLockSuccessActivity extends AppCompatActivity {
	private Context context;
	private Button tempLockButton;
	private BluetoothClient bleClient;
	private String lockNum;

	private TextView lockNumText;
	/**
	 * Set from the scanned device's own address when a matching lock is in range; every connect,
	 * notify, write and disconnect targets it, and onDestroy disconnects only when it is non-null.
	 */
	private String macAddress = null; // 扫描到的蓝牙或者要连接的蓝牙
	/**
	 * Four bytes copied from bytes 4 to 7 of the lock's 0x81 notification; encryptCommand derives
	 * its seed, key byte and rotation count from them, so a command matches the lock only after
	 * that reply has arrived.
	 */
	private byte[] randomCode = new byte[4];

	private final BluetoothStateListener noopListener = new BluetoothStateListener() {
		@Override
		public void onBluetoothStateChanged(boolean listening) {
			// nothing to do
		}
	};
	/**
	 * Low six bits of the lock's advertised status byte, set by each matching scan; 1 selects the
	 * close command and 2 the open command, both on a button tap and after the 0x81 reply.
	 */
	private int lockState;

	private TextView titleText;
	/**
	 * 页面左边返回按钮
	 */
	private ImageButton backButton;

	private RequestData.LatelyRentBikeRecordData latelyRentBikeRecordData;
	private RequestConfig.LatelyRentBikeConfig latelyRentBikeConfig;
	private UserAccountWorker userAccountWorker;
	private String lockCode;
	private long rentTime;
	private SearchRequest searchRequest;

	/**
	 * Action passed through startScan into handleScanResult; only the open and close actions raise
	 * the post-command toasts, and each restart from message 1 goes back to the search action.
	 */
	private static String ACTION_SEARCH = "search";
	private static String ACTION_OPEN_LOCK = "openLock";
	private static String ACTION_CLOSE_LOCK = "closeLock";
	/**
	 * Filled from the first service and its first characteristic when a connection succeeds;
	 * notify and every write reuse them.
	 */
	public static UUID serviceUuid = null;
	public static UUID characteristicUuid = null;
	private String rentTradeNo;
	private String userId;
	private SharedPreferences accountPrefs;
	private SharedPreferences rentCarPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_lock_success);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
		initViews();
		context = this;
		// The extra must be present and longer than eight characters or substring throws; the
		// characters from index 8 on are both shown and compared with the five-digit number parsed
		// from each advertisement.
		lockNum = getIntent().getStringExtra("locknum");
		lockNumText.setText(""+lockNum.substring(8));
		bleClient = new BluetoothClient(context);
		tempLockButton = (Button) findViewById(R.id.temporary_lock_btn);
        // A tap starts a connection and at once writes the command for the current lockState (1
        // closes, anything else opens); the connection callback separately runs the init handshake
        // that leads to a second, freshly seeded command.
        tempLockButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				connectDevice(macAddress,lockState);
				if (lockState ==1){
					sendCloseLockCommand();
				}else {
					sendOpenLockCommand();
				}
			}
		});
		// Scanning and the rent-record query run independently of each other.
		startScan(ACTION_SEARCH); // 开始扫描车锁
		loadLatelyRentRecord();


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//停止扫描并断开蓝牙连接
		handler.removeMessages(1);
		// Pending message 1 is removed first so a queued rescan cannot start a search after the
		// activity is gone; then the search is stopped and the lock disconnected if one was found.
		bleClient.stopSearch();
		if (macAddress != null) {
			bleClient.disconnect(macAddress);
		}
	}

	private void initViews() {
		lockNumText = (TextView) findViewById(R.id.text_open_lockNum);
		initHeader();
	}

	/**
	 *   初始化Header
	 */
	private void initHeader() {
		titleText = (TextView) findViewById(R.id.head_title_guide_text);
		backButton = (ImageButton) findViewById(R.id.head_back_btn);
		backButton.setOnClickListener(UiUtils.createBackListener(this));
	}


	/**
	 * Reads userId and rentTradeNo from the accountData preferences (null if never stored), asks
	 * the worker for the rent record keyed by that trade id, and receives the answer
	 * asynchronously in RentRecordCallback.
	 */
	public void loadLatelyRentRecord(){
		userAccountWorker = new UserAccountWorker((AppContext) getApplicationContext());
		userAccountWorker.setCallback(new RentRecordCallback());
		accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
		userId = accountPrefs.getString("userId", null);
		rentTradeNo = accountPrefs.getString("rentTradeNo", null);
		latelyRentBikeConfig = new RequestConfig.LatelyRentBikeConfig();
		latelyRentBikeRecordData = new RequestData.LatelyRentBikeRecordData();
		latelyRentBikeRecordData.setUserId(userId);
		latelyRentBikeRecordData.setKeyValue(rentTradeNo);
		latelyRentBikeRecordData.setKeyWord("tradeId");
		latelyRentBikeConfig.addType();
		latelyRentBikeConfig.addData(latelyRentBikeRecordData);
		userAccountWorker.latelyRentBikeRecord(latelyRentBikeConfig);

	}

	private class RentRecordCallback implements UserAccountWorker.RequestCallback {
		@Override
		public void onPreUpdate() {
		}

		@Override
		public void onPostResult(ResultBase results) {
			// Exception and empty results both show the worker's message; only a
			// LatelyRentBikeRecordResults is processed further, any other result is ignored.
			if (results.isException()) {
				UiUtils.showMessage(OpenLockSuccessActivity.this, results.getExMsg());

			} else if (results.isDataEmpty()) {
				UiUtils.showMessage(OpenLockSuccessActivity.this, results.getExMsg());
			} else if(results instanceof UserAccountWorker.LatelyRentBikeRecordResults){
				handleRentRecordResult((UserAccountWorker.LatelyRentBikeRecordResults) results);
			}
		}

	}

	/**
	 * Only the success code stores anything: the record's lock code and rent time go into the
	 * rentCarData preferences, written synchronously with commit.
	 */
	private void handleRentRecordResult(UserAccountWorker.LatelyRentBikeRecordResults results) {
		Logger.log("3333","code:"+results.getCode()+"name:"+results.getName());
		if(results.getCode()== UserAccountWorker.LatelyRentBikeRecordResults.SUCCESS_CODE){
			rentTime = results.getRsObject().getRentTime();
			lockCode = results.getRsObject().getLockCode();
			rentCarPrefs = getSharedPreferences("rentCarData", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = rentCarPrefs.edit();
			Logger.log("3333","开锁成功查询到的租车编号："+results.getRsObject().getLockCode());

			editor.putString("locknum",results.getRsObject().getLockCode());
			editor.putLong("rentTime", results.getRsObject().getRentTime());
			editor.commit();
		}
	}

	// 开始蓝牙扫描设备
	private void startScan(final String action) {
		//搜索条件
		searchRequest = new SearchRequest.Builder()
				.searchBluetoothLeDevice(10000, 1)
				.build();


		// One BLE scan of 10000 ms; when it stops, message 1 makes the handler start a new one, so
		// scanning continues in rounds.
		bleClient.search(searchRequest, new SearchResponse() {

			@Override
			public void onSearchStarted() {
			}

			@Override
			public void onDeviceFounded(SearchResult device) {
				// Filters advertisements: at least three AD items, the second longer than two
				// bytes and the third at least three, and the first two bytes of the second item
				// must be 0x5a then 0x57; only such advertisements reach handleScanResult.
				Beacon beacon = new Beacon(device.scanRecord);
				if (beacon.mItems.size() >= 3) {
					if (beacon.mItems.get(1).len > 2 && beacon.mItems.get(2).len >= 3) {
						BeaconItem serviceItem = beacon.mItems.get(1);
						BeaconParser serviceParser = new BeaconParser(serviceItem);
						int mark1 = serviceParser.readByte();
						int mark2 = serviceParser.readByte();
						Log.v("5523", "" + serviceItem.toString());
						Log.v("5523", "" + mark2 + " " + mark1);

						if (mark1 == 0x5a && mark2 == 0x57) {

							BeaconItem dataItem = beacon.mItems.get(2);
							BeaconParser dataParser = new BeaconParser(dataItem);
							// Offset 15 of the third item is the same status byte handleScanResult
							// masks into lockState; here the raw value is only logged.
							dataParser.setPosition(15);
							int state = dataParser.readByte();

							//处理扫描到的数据
							handleScanResult(device, action);

							switch (state) {
								case 0x01:
									Log.v("5523", "");
									break;
								case 0x02:
									Log.v("5523", "");
									break;
								case 0x03:
									Log.v("5523", "车锁租车状态：在租，临时还车");
									break;
								case 0x04:
									Log.v("5523", "车锁租车状态：故障，不可租");
									break;
								case 0x05:
									Log.v("5523", "车锁租车状态：还车处理中，不可租");
									break;
								case 0x06:
									Log.v("5523", "");
									break;
							}

						}
					}
				}

			}

			@Override
			public void onSearchStopped() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}

			@Override
			public void onSearchCanceled() {
			}
		});
	}

	//处理扫描到的数据
	private void handleScanResult(SearchResult device, String action) {
		Beacon beacon = new Beacon(device.scanRecord);

		if (beacon.mItems.size() >= 3) {

			//ManufacturerData 制造商数据
			BeaconItem manufacturerItem = beacon.mItems.get(2);
			// The third AD item is read in a fixed layout: bytes 2 to 7 a MAC, 8 to 11 skipped, 12
			// and 13 the lock number, 14 skipped, 15 the status byte, 16 and 17 signal, 18 to 21
			// battery.
			BeaconParser manufacturerParser = new BeaconParser(manufacturerItem);
			int company1 = manufacturerParser.readByte();
			int company2 = manufacturerParser.readByte();
			//截取到锁的MAC地址  (6个字节)
			manufacturerParser.setPosition(2);
			// Offset 2 is where the two reads above already left the parser; each of the six bytes
			// becomes two uppercase hex digits through toHexByte.
			int macByte1 = manufacturerParser.readByte();
			int macByte2 = manufacturerParser.readByte();
			int macByte3 = manufacturerParser.readByte();
			int macByte4 = manufacturerParser.readByte();
			int macByte5 = manufacturerParser.readByte();
			int macByte6 = manufacturerParser.readByte();


			String macAddressFinal = toHexByte(macByte1) + toHexByte(macByte2) + toHexByte(macByte3) +
					toHexByte(macByte4) + toHexByte(macByte5) + toHexByte(macByte6);

			//跳过四个字节
			manufacturerParser.readByte();
			manufacturerParser.readByte();
			manufacturerParser.readByte();
			manufacturerParser.readByte();
			//接下来的2个字节为车锁编号的数据
			int lockUidHigh = manufacturerParser.readByte();
			int lockUidLow = manufacturerParser.readByte();

			//处理这两个字节 （变成数字）
			int lockUid;
			// Big-endian two-byte number: high 0x01 and low 0x2C give 1*256+44 = 300, which
			// padToFiveDigits turns into "00300".
			lockUid = lockUidHigh * 256 + lockUidLow;

			String lockNumberPart = "" + padToFiveDigits(lockUid);

			//1个字节的数据
			manufacturerParser.readByte();
			//最后一位 也就是需要分别出车锁租赁的状态
			int lockStatusInit1 = manufacturerParser.readByte(); //车锁租赁状态的初始二进制数据
			// Masking with 0x3f keeps the low six bits, so a status byte of 0x42 yields lockState
			// 2 (open command) and 0x41 yields 1 (close command).
			lockState = 0x3f & lockStatusInit1;
			Log.v("2222", "后六位取值：" + lockState);

			switch (lockState) {
				case 0x01:
					Log.v("5523", "");
					break;
				case 0x02:
					Log.v("5523", "");
					break;
				case 0x03:
					Log.v("5523", "车锁租车状态：在租，临时还车");
					break;
				case 0x04:
					Log.v("5523", "车锁租车状态：故障，不可租");
					break;
				case 0x05:
					Log.v("5523", "车锁租车状态：还车处理中，不可租");
					break;
				case 0x06:
					Log.v("5523", "");
					break;

			}

			// Only the lock whose number matches the intent extra changes UI or state; other locks
			// are parsed and then ignored.
			if (lockNumberPart.equals(lockNum.substring(8))) {

				// After an open or close command the handler rescans with that action, and a toast
				// is raised when the lock then advertises state 2 after an open, or 1 after a
				// close.
				if (action.equals(ACTION_OPEN_LOCK)) {
					if (lockState==2){
						Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
					}

				}
				if (action.equals(ACTION_CLOSE_LOCK)) {
					if (lockState == 1) {
						Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
					}

				}


				// device.rssi为蓝牙信号强度,用于表示能否被连接
				if (device.rssi < 0 && device.rssi > -85) {
					// Only an RSSI strictly between -85 and 0 counts as connectable; then the
					// scanned address is kept and message 2 carries lockState to the handler,
					// otherwise the button is hidden.
					macAddress = device.getAddress();
					Message message = new Message();
					message.what = 2;
					message.arg1 = lockState;
					handler.sendMessage(message);
				} else {
					tempLockButton.setVisibility(View.GONE);
				}
			}


			//信号强度部分
			manufacturerParser.readByte();
			//后一位代表的就是信号强度
			int receiveSignalPower = manufacturerParser.readByte();

			// The signal and battery fields are read past and logged; nothing later depends on
			// them.
			Log.v("5500", "" + receiveSignalPower);

			toHexByte(receiveSignalPower);

			//电池电量 ----一共四个字节数据
			manufacturerParser.readByte();
			manufacturerParser.readByte();
			manufacturerParser.readByte();
			manufacturerParser.readByte();
		}

	}

	//连接设备
	public void connectDevice(String mac, final int lockStateArg) {
		//连接选项
		BleConnectOptions options = new BleConnectOptions.Builder()
				.setConnectTimeout(5000)
				.build();

		// Connects with a 5000 ms timeout; on code 0 the first characteristic of the first service
		// becomes the channel for notify and writes, and message 3 starts the handshake. Other
		// codes post nothing.
		bleClient.connect(mac, options, new BleConnectResponse() {
			@Override
			public void onResponse(int code, BleGattProfile data) {
				if (code == 0) {
					//返回特征值服务的UUID
					serviceUuid = data.getServices().get(0).getUUID();
					//返回特征值的UUID
					characteristicUuid = data.getServices().get(0).getCharacters().get(0).getUuid();

					Message message = new Message();
					message.what = 3;
					message.arg1 = lockStateArg;
					handler.sendMessage(message);
				}
			}
		});
	}


	//获取到连接之后的第一个通知,最好不要写对device进行操作的方法
	private void enableNotify() {
		bleClient.notify(
				macAddress,
				serviceUuid,
				characteristicUuid,
				new BleNotifyResponse() {

					@Override
					public void onNotify(UUID service, UUID character, byte[] value) {
						//通知
						Log.v("5523", ByteUtil.bytesToHex(value));
						//通知类型 AA   
						if ((value[1] & 0xff) == 0xaa) {
							//解密通知
							value = decryptNotification(value);

						}
						// Frames whose byte 1 is 0xAA were decrypted above into the same 20-byte
						// layout, so byte 3 is the reply code either way; 0x81 answers the init
						// query and hands its random bytes on through message 4.
						if (value[3] == (byte) 0x81) {

							//取出如下4个字节，作为下一条指令的密文生成参数
							randomCode[0] = value[4];
							randomCode[1] = value[5];
							randomCode[2] = value[6];
							randomCode[3] = value[7];
							Message message = new Message();
							message.what = 4;
							handler.sendMessage(message);
						}
						// 0x83 leads to message 5 (disconnect, then rescan with the open action)
						// and 0x82 to message 6 (rescan with the close action, then disconnect).
						if (value[3] == (byte) 0x83) {
							Toast.makeText(OpenLockSuccessActivity.this, "", Toast.LENGTH_SHORT).show();
							Message message = new Message();
							message.what = 5;
							handler.sendMessage(message);
						}
						if (value[3] == (byte) 0x82) {
							Toast.makeText(OpenLockSuccessActivity.this, "", Toast.LENGTH_SHORT).show();
							Message message = new Message();
							message.what = 6;
							handler.sendMessage(message);
						}


						Log.v("5566", "接到通知返回：" + value[1]);


						Log.v("5566", "解密了！！！");
					}

					@Override
					public void onResponse(int code) {
						if (code == 0) {
							Log.v("5523", "接收通知成功！");
						}
						if (code == -1) {
							Log.v("5523", "");
						}

					}
				});
	}

	//发送初始化指令逆
	private void writeInitCommand() {

		//获取到初始化指令的    字节数组
		byte[] commandInitData = ByteUtil.buildQueryFrame((byte) 0x01);


		//写初始化指令数据
		bleClient.write(
				macAddress,
				serviceUuid,
				characteristicUuid,
				commandInitData,
				new BleWriteResponse() {
					// The init query with code 0x01 goes out unencrypted because no random bytes
					// exist yet; its 0x81 reply supplies them. The result code is only logged.
					@Override
					public void onResponse(int code) {
						if (code == 0) {
							Log.v("5523", "");
						}
						if (code == -1) {
							Log.v("5523", "指令发送失败");
						}
						Log.v("5523", "写进去了！！！！！！！");
					}
				});
	}

	//获取到连接后返回的'连接状态'结果，在这里发送闭锁的指令逆
	public void sendCloseLockCommand() {

		//生成闭锁指令
		byte[] order = ByteUtil.buildCommandFrame((byte) 0x03);
		//加密指令
		byte[] encryptData = encryptCommand(order, (byte) 0x03);

		// Close builds a command frame with code 0x03 and encrypts it with the current randomCode;
		// the write result is ignored.
		bleClient.write(macAddress, serviceUuid, characteristicUuid, encryptData, new BleWriteResponse() {
			@Override
			public void onResponse(int code) {
			}
		});
	}

	/**
	 * Open uses a query frame with code 0x02 whose byte 4 enters the cipher as zero;
	 * encryptCommand reads bytes 3 to 18, so the frame must be at least 19 bytes long.
	 */
	public void sendOpenLockCommand() {
		//生成开锁指令
		byte[] commandData = ByteUtil.buildQueryFrame((byte) 0x02);
		//加密前将第5个字节置为零
		commandData[4] = (byte) 0x00;
		//加密指令
		byte[] encryptData = encryptCommand(commandData, (byte) 0x02);
		//写到蓝牙设备上
		bleClient.write(macAddress, serviceUuid, characteristicUuid,
				encryptData, new BleWriteResponse() {
					@Override
					public void onResponse(int code) {
					}
				});

	}

	/**
	 * Builds the 20-byte frame the lock expects: 0x55, 0xAA, a key byte, 16 ciphertext bytes and a
	 * checksum, all derived from randomCode.
	 */
	private byte[] encryptCommand(byte[] commandData, byte commandInstr
	) {

		byte firstByte = randomCode[0];
		Log.v("5566", "数组第一位：" + randomCode[0]);
		// The low two bits of randomCode[0] choose which of the four bytes is the seed; for
		// randomCode {0x01, 0x34, ...} that is index 1, seed 0x34.
		byte seed = randomCode[firstByte & 0x03];

		Log.v("5566", "" + seed);
		Log.v("5523", "" + seed);
		int seedHigh = seed & 0xF0;

		Log.v("5566", seedHigh + "");
		int seedLow = seed & 0x0F;
		Log.v("5566", seedLow + "");
		Log.v("5566", "high4" + (seedHigh >> 4));
		Log.v("5566", "" + (seedLow << 4));

		// Nibble swap then XOR 0x57: seed 0x34 gives 0x43, and 0x43 ^ 0x57 = 0x14, sent as byte 2
		// so the receiver can undo XOR and swap to recover the seed.
		int swapped = (seedHigh >> 4) + (seedLow << 4);
		//帧[2]的密钥字节
		int keyByte = swapped ^ 0x57;
		Log.v("5566", swapped + "");
		Log.v("5566", keyByte + "");

		//2.取所选字节的第2至5位作为位移次数M
		int seedValue = randomCode[firstByte & 0x03];
		// Bits 2 to 5 of the seed give a rotation count from 0 to 15; for 0x34, (0x34 & 0x3C) >> 2
		// = 13.
		int shift = (seedValue & 0x003C) >> 2;
		Log.v("5520", "加密移动次数：" + shift);

		//得到M
		//3.复制原始的指令密码
		byte[] plain = new byte[16];
		// Bytes 3 to 18 of the input are the block that gets rotated and encrypted.
		System.arraycopy(commandData, 3, plain, 0, 16);

		//4.将复制得到的密码位串D向右位移M个位
		byte[] front = new byte[shift];
		// front takes the last shift bytes and rest the first 16 - shift, so joining front then
		// rest rotates the block right by shift bytes; with shift 13 the result starts with
		// plain[3].
		byte[] rest = new byte[16 - shift];
		//拆分成两部分
		System.arraycopy(plain, 0, rest, 0, (16 - shift));
		System.arraycopy(plain, (16 - shift), front, 0, shift);
		//再合并数组
		byte[] shifted = concatBytes(front, rest);
		Log.v("5520", "" + bytesToHex(shifted));

		//5.创建加密后的指令缓冲区
		byte[] encrypted = new byte[20];

		//6.计算过程密钥
		encrypted[0] = 0x55;
		encrypted[1] = (byte) 0xAA;
		encrypted[2] = (byte) keyByte;
		byte processKey = seed;
		// Chained XOR: each byte is XORed with the running key, then the key becomes (key +
		// ciphertext byte) * 0x57 + 0x59 + i truncated to a byte, so each ciphertext byte depends
		// on all earlier ones; the first key is the seed.
		for (int i = 0; i < 16; i++) {
			//计算过程密钥
			shifted[i] = (byte) (shifted[i] ^ processKey);
			processKey = (byte) ((processKey + shifted[i]) * 0x57 + 0x59 + i);
			encrypted[i + 3] = shifted[i];
		}

		// The checksum is the low eight bits of the sum of bytes 0 to 18; summing signed bytes
		// gives the same low byte as unsigned addition.
		int sum = 0;
		for (int i = 0; i < 19; i++) {
			sum = sum + encrypted[i];
		}
		encrypted[19] = (byte) (sum & 0xff);

		String commandFinal = ByteUtil.bytesToHex(encrypted);
		return encrypted;
	}


	/**
	 * Mirrors encryptCommand for incoming frames: undoing the 0x57 XOR and the nibble swap on byte
	 * 2 recovers the seed, e.g. 0x14 to 0x43 to 0x34.
	 */
	private byte[] decryptNotification(byte[] value) {
		//解密通知
		int swapped = value[2] ^ 0x57;
		byte seed = (byte) (((swapped & 0x0F) << 4) + ((swapped & 0xF0) >> 4));
		Log.v("5523", "" + seed);


		//取从第4个字节起的16个字节密文的各个字节，将其与生成的过程密钥逐字节进行异或
		byte[] decrypted = new byte[16];
		System.arraycopy(value, 3, decrypted, 0, 16);
		byte processKey = seed;
		//对密文的每一个字节进行解密
		for (int i = 0; i < 16; i++) {
			byte cipherByte = decrypted[i];
			decrypted[i] = (byte) (decrypted[i] ^ processKey);
			// The key advances with the saved ciphertext byte, not the decrypted one, matching
			// encryption, where the key is fed the byte after XOR.
			processKey = (byte) ((processKey + cipherByte) * 0x57 + 0x59 + i);
		}
		int cE2 = ((value[2] >> 4) + (value[2] << 4));


		//将解密后的密码密文的所有字节向左位移M个字节。
		int shift = (seed & 0x003C) >> 2;
		Log.v("5520", "" + shift);
		//解密 M字节
		byte[] front = new byte[shift];
		byte[] rest = new byte[16 - shift];
		//分为两段数组
		System.arraycopy(decrypted, 0, front, 0, shift);
		System.arraycopy(decrypted, shift, rest, 0, 16 - shift);
		//拼接成一个数组
		byte[] shifted = concatBytes(rest, front);

		//生成解密后的指令
		byte[] decoded = new byte[20];
		decoded[0] = 0x55;
		decoded[1] = (byte) 0xAA;
		// Byte 2 of the result holds the recovered seed rather than the key byte and the checksum
		// is recomputed, so callers read the reply code at byte 3 and random bytes at 4 to 7.
		decoded[2] = seed;

		//中间内容
		for (int d = 0; d < 16; d++) {
			decoded[d + 3] = shifted[d];
		}

		//校验和：前19个字节之和
		byte checksum = 0;
		for (int m = 0; m < decoded.length - 1; m++) {
			checksum += decoded[m];
		}
		decoded[19] = checksum;

		Log.v("5566", "解码之后的通知：" + ByteUtil.bytesToHex(decoded));
		return decoded;
	}


	/**
	 * Two uppercase hex digits for values 0 to 255, padding values below 16 with a leading zero,
	 * e.g. 10 becomes "0A".
	 */
	public String toHexByte(int i) {
		return i < 16 ? ("0" + Integer.toHexString(i).toUpperCase()) : Integer.toHexString(i).toUpperCase();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					startScan(ACTION_SEARCH);
					break;

				case 2:
					bleClient.stopSearch();
					if (msg.arg1==0x01){
						tempLockButton.setVisibility(View.VISIBLE);
						tempLockButton.setText("");
					}
					if (msg.arg1==0x02){
						tempLockButton.setVisibility(View.VISIBLE);
						tempLockButton.setText("");
					}
					break;
				case 3:
					//获取到连接之后的第一个通知,最好不要写对device进行操作的方法
					enableNotify();
					//发送初始化指令逆
					writeInitCommand();
					break;
				// The command is chosen by lockState as left by the last matching scan; other
				// states send nothing.
				case 4:
					//发送加密后的指令

					if (lockState ==0x01){
						sendCloseLockCommand();
					}
					if (lockState ==0x02){
						sendOpenLockCommand();
					}
					break;
				// The open flow disconnects before rescanning; the close flow does the same steps
				// in the opposite order.
				case 5:
					bleClient.disconnect(macAddress); //取消蓝牙连接
					startScan(ACTION_OPEN_LOCK);

					break;
				case 6:
					startScan(ACTION_CLOSE_LOCK);
					//关闭蓝牙
					bleClient.disconnect(macAddress);
					break;

			}
		}
	};

	//拆分数字方法
	private String padToFiveDigits(int num) {

		// Left-pads with zeros to five digits so the number can match the extra's suffix; 300
		// becomes "00300", while 10000 and above (up to 65535 from two bytes) are returned as they
		// are.
		String padded = null;
		if (num < 10) {
			padded = "0000" + num;
		}
		if (10 <= num && num < 100) {
			padded = "000" + num;
		}
		if (100 <= num && num < 1000) {
			padded = "00" + num;
		}
		if (1000 <= num && num < 10000) {
			padded = "0" + num;
		}
		if (10000 <= num) {
			padded = "" + num;
		}
		return padded;
	}

	//两个字节数组间的拼接操作
	public static byte[] concatBytes(byte[] src1, byte[] src2) {
		// The result holds src1's bytes first, then src2's, and its length is the sum of both
		// lengths.
		byte[] newArr = new byte[src1.length + src2.length];//先建好新的字节数组
		System.arraycopy(src1, 0, newArr, 0, src1.length);
		System.arraycopy(src2, 0, newArr, src1.length, src2.length);
		return newArr;
	}

	private String formatBytes(byte[] data, int length) {

		String str = "";
		for (int i = 0; i <= length - 1; i++) {
			str += String.format("", data[i]);
		}
		return str;
	}

	/**
	 * 获取16进制字符串
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder result = new StringBuilder();
		// Returns null for a null or empty array; otherwise two lowercase hex digits per byte,
		// masking with 0xFF so negative bytes print as 80 to ff.
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			// 每个字节转为两位十六进制，不足两位补0
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() < 2) {
				result.append(0);
			}
			result.append(hex);
		}
		return result.toString();
	}

}
