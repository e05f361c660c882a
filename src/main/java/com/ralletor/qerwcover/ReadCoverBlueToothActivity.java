/*
 * Screen for reading a cover card through a reader over Bluetooth. onCreate wires the read button
 * to ReadCoverClickListener and opens the pairing screen when MainActivity holds no Bluetooth
 * socket. sendCommand chooses a fixed eight-byte frame by command code and writes it to that
 * socket's output stream. The handler and reader thread are private and are reached from outside
 * only through the static accessors.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.ReadCoverClickListener;
import app.cover.ReadCoverReaderThread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class ReadCoverBlueToothActivity extends BaseActivity{

	/**
	 * Null until setReaderThread stores one.
	 */
	private ReadCoverReaderThread readerThread =null;

	public static boolean connected = false;

	private Button readButton;
	//发送命令的流
	private OutputStream outputStream = null;

	public String content="";

	private Handler handler;

	public static Handler getHandler(ReadCoverBlueToothActivity activity) {
		return activity.handler;
	}

	public static void setHandler(ReadCoverBlueToothActivity activity, Handler handler) {
		activity.handler = handler;
	}

	public static void setReaderThread(ReadCoverBlueToothActivity activity, ReadCoverReaderThread readerThread) {
		activity.readerThread = readerThread;
	}

	public static ReadCoverReaderThread getReaderThread(ReadCoverBlueToothActivity activity) {
		return activity.readerThread;
	}

	//当页面打开的时候要执行的监听事件
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{

			setContentView(R.layout.activity_readcoverbluetooth);
			
			readButton=(Button)super.findViewById(R.id.btnRead);
			readButton.setOnClickListener(new ReadCoverClickListener(this));
			
		    //判断是否匹配蓝牙
			if(MainActivity.bluetoothSocket==null)
			{
				// With no socket, the user is told to pair and BlueToothActivity opens on top.
				// This screen is not finished, so it is still there on return.
				Toast.makeText(this, "请先匹配蓝牙!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this,BlueToothActivity.class);
				startActivity(intent);
			}

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	//向读卡器发送编码命令
	public final void sendCommand(String cmd){
		try {

			if(MainActivity.bluetoothSocket==null)
			{
				// With no socket, nothing is sent.
				Toast.makeText(this, "蓝牙未成功连接!", Toast.LENGTH_SHORT).show();
				return;
			}
			// The stream is fetched again from the shared socket on every call and kept in the
			// field.
			outputStream = MainActivity.bluetoothSocket.getOutputStream();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), " Output stream creation failed.",
					Toast.LENGTH_SHORT).show();
		}
		try {
			cmd.getBytes(ApiClient.charsetName);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			Log.e("write", "Exception during write encoding GBK ", e1);
		}
		//往蓝牙输出的流（也就是蓝牙发送出去的命令数据）
		byte[] bytes2=new byte[8];		
		// Codes "1" and "2" each fill the whole frame, and the two frames differ only at indexes 1
		// and 4.
		if("1".equals(cmd))//在这里是读卡号的命令 即cmd=="1",此命令可根据实际读卡器的不同而改变
		{
			bytes2[0]=(byte)0x40;
			bytes2[1]=(byte)0x04;
			bytes2[2]=(byte)0x00;
			bytes2[3]=(byte)0x01;
			bytes2[4]=(byte)0x01;
			bytes2[5]=(byte)0x00;
			bytes2[6]=(byte)0x00;
			bytes2[7]=(byte)0x0d;	
		}

		if("2".equals(cmd))//cmd=="2"时的命令,此命令可根据实际读卡器的不同而改变
		{
			bytes2[0]=(byte)0x40;
			bytes2[1]=(byte)0x07;
			bytes2[2]=(byte)0x00;
			bytes2[3]=(byte)0x01;
			bytes2[4]=(byte)0x00;
			bytes2[5]=(byte)0x00;
			bytes2[6]=(byte)0x00;
			bytes2[7]=(byte)0x0d;	
		}

		try {
			outputStream.write(bytes2);
		} catch (IOException e) {
			// A failed write only shows a toast; the caller is not told.
			Toast.makeText(getApplicationContext(), "发送数据失败", Toast.LENGTH_SHORT).show();
		}
	}


}
