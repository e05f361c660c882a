/*
 * Drives opening a lock over the Bluetooth socket held in MainActivity.bluetoothSocket.
 * queryLockPassword shows a progress dialog and runs LockInfoFetchTask. A JSON reply handed to
 * handleLockResponse supplies lockPass, after which a LockReaderThread and LockMessageHandler are
 * set up when needed and an OpenCard frame is written. writeCommand builds the fixed 7-byte
 * frames. The static accessors let helper classes read and replace this activity's private dialog,
 * handler, thread, message view and stop flag.
 */
package com.ralletor.qerwcover;

import app.cover.ApiClient;
import app.cover.LockInfoFetchTask;
import app.cover.LockMessageHandler;
import app.cover.LockReaderThread;
import app.cover.OpenLockClickListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class OpenLockActivity extends BaseActivity {
	//初始化公共变量
	private TextView msgView;
	private Button openButton;
	private LockReaderThread unlockThread;
	private OutputStream outputStream = null; // 输出流
	private Handler lockHandler;
	private ProgressDialog progressDialog;
	/**
	 * Static, so it is shared across instances; handleLockResponse starts a new reader thread only
	 * when this is false or no thread exists.
	 */
	public static boolean isOpening = false;
	
	public String lockPass = ""; //锁密码
	public String cardInfo = ""; //卡信息
	public String serialNo = ""; //S/N
	public String recvBuffer = ""; //接收到的锁返回数据
	
	private boolean stopped = false;
	/**
	 * Returns null until queryLockPassword has created a dialog.
	 */
	public static ProgressDialog getProgressDialog(OpenLockActivity activity)
	{
		return activity.progressDialog;
    }
	
	public static void setLockHandler(OpenLockActivity activity,Handler handler)
	{
		activity.lockHandler = handler;
    }
	
	public static void setUnlockThread(OpenLockActivity activity,LockReaderThread thread)
	{
		activity.unlockThread = thread;
    }
	
	public static Handler getLockHandler(OpenLockActivity activity)
	{
		return activity.lockHandler;
    }
	
	public static TextView getMsgView(OpenLockActivity activity)
	{
		return activity.msgView;
    }
	
	public static void setStopped(OpenLockActivity activity)
	{
		activity.stopped = true;
    }
	
	//锁已就绪,提示开锁
	public static void promptOpenLock(OpenLockActivity activity)
	{
		Toast.makeText(activity, "请开锁!", Toast.LENGTH_SHORT).show();
	}

	public static LockReaderThread getUnlockThread(OpenLockActivity activity)
	{
		return activity.unlockThread;
    }
	
	
	//查询锁密码
		public final void queryLockPassword()
		{
			// Each call replaces progressDialog with a new dialog, so getProgressDialog returns
			// the latest one.
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("提示");
            progressDialog.setMessage("查询锁密码,请稍后...");
            progressDialog.show();
            LockInfoFetchTask infoTask = new LockInfoFetchTask(this);
            infoTask.execute();		
		}
		
		//通过蓝牙发送7字节命令: 0x55 命令 4字节数据 0xAA
		public final void writeCommand(String command)
		{
			try
			{
				// With no socket this shows a toast and writes nothing; the output stream is
				// fetched from the shared socket on every call.
				if(MainActivity.bluetoothSocket == null)
				{
					Toast.makeText(this,"蓝牙未成功连接!", Toast.LENGTH_SHORT).show();
					return;
				}
				
				outputStream = MainActivity.bluetoothSocket.getOutputStream();
			}
			catch(Exception ex)
			{
				Toast.makeText(getApplicationContext(),"流创建失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			try
			{
				command.getBytes(ApiClient.charsetName);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
	            Log.e("write", "Exception during write encoding GBK ", e);
			}
			
			// Every frame is 7 bytes; ReadCard sends the fixed frame 55 01 01 01 01 01 AA.
			byte[] writeByte = new byte[7];
			if("ReadCard".equals(command))
			{
			   byte b0 = (byte)0x55;
			   byte b1= (0x01);
			   byte b2 = (byte)0x01;
			   byte b3 = (0x01);
			   byte b4 = (byte)0x01;
			   byte b5 = (byte)0x01;
			   byte b6 = (byte)0xAA;
			   writeByte[0] = b0;
			   writeByte[1] = b1;
			   writeByte[2] = b2;
			   writeByte[3] = b3;
			   writeByte[4] = b4;
			   writeByte[5] = b5;
			   writeByte[6] = b6;
			}
			
			//锁密码按16进制每两位转换为一个字节
			if("OpenCard".equals(command))
			{
			   byte b0 = (byte)0x55;
			   byte b1= (0x03);
			   // lockPass must hold at least 8 hex digits: 1A2B3C4D gives data bytes 0x1A 0x2B
			   // 0x3C 0x4D and the frame 55 03 1A 2B 3C 4D AA. A shorter or non-hex value throws
			   // an unchecked exception that this method does not catch.
			   byte b2 = (byte)Integer.parseInt(lockPass.substring(0,2),16);
			   byte b3 = (byte)Integer.parseInt(lockPass.substring(2,4),16);
			   byte b4 = (byte)Integer.parseInt(lockPass.substring(4,6),16);
			   byte b5 = (byte)Integer.parseInt(lockPass.substring(6,8),16);
			   byte b6 = (byte)0xAA;
			   writeByte[0] = b0;
			   writeByte[1] = b1;
			   writeByte[2] = b2;
			   writeByte[3] = b3;
			   writeByte[4] = b4;
			   writeByte[5] = b5;
			   writeByte[6] = b6;
			}
			
			try
			{
				// A failed write shows a toast only; the command is not retried.
				outputStream.write(writeByte);
			} catch (IOException e)
			{
				Toast.makeText(getApplicationContext(),"发送数据失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		//处理锁返回结果
		public final void handleLockResponse(String resultString)
		{
			// The serial number is shown before the reply is parsed, and it stays shown even if
			// parsing then fails.
			msgView.setText("编号:" + this.serialNo);
			try
			{
				//获得返回信息
				JSONObject reader = new JSONObject(resultString);
				// A missing key or malformed JSON, and any exception from starting the reader or
				// building the frame, lands in the catch below and shows the generic server-data
				// error.
				String returnCode = reader.getString("returnCode");
				String returnMsg = reader.getString("returnMsg");
				//returnCode为1表示成功
				if("1".equals(returnCode))
				{
					lockPass = reader.getString("lockPass");
					if(!ApiClient.isBlank(lockPass))
					{
					//启动接收线程
					if(unlockThread == null || !isOpening)
					{
					// The thread must be stored through the setter before startReading, because
					// that call goes through the unlockThread field.
					OpenLockActivity.setUnlockThread(this,new LockReaderThread(this));
					OpenLockActivity.setLockHandler(this,new LockMessageHandler(this));
					unlockThread.startReading();
					}
					
					//写入开锁命令
					writeCommand("OpenCard");
					
					}
					else
					{
						Toast.makeText(getApplicationContext(), "获取锁密码失败!", Toast.LENGTH_LONG).show();				
					}
				}
				else
				{
					Toast.makeText(this, returnMsg, Toast.LENGTH_LONG).show();
				}

			} catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(this, "服务器返回数据异常!", Toast.LENGTH_SHORT).show();
			}
		
		}
		
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.activity_openlock);
			//初始化变量
			msgView = (TextView)findViewById(R.id.textMsg);
			openButton = (Button)findViewById(R.id.btnOpenLock);
			openButton.setOnClickListener(new OpenLockClickListener(this));
			// Without a connected socket the pairing screen is opened on top, but this activity is
			// not finished and stays underneath.
			if(MainActivity.bluetoothSocket == null)
			{
				Toast.makeText(this,"请先匹配蓝牙!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, BlueToothActivity.class);
				startActivity(intent);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
