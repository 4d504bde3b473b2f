/*
 * Runs the card-reading step: when its view is created it starts a worker thread that asks
 * AuthOrderService for a random challenge. The worker then has CardCommandSender read the card
 * through the Bluetooth link with that challenge, over and over, until a read succeeds. Results
 * reach the UI thread through the handler, where message 1 reports a failed challenge request and
 * message 2 means the loop has stopped. On message 2 the fragment is replaced by an
 * IdentifyFragment that gets the same reader and client. onDestroy clears the loop flag so the
 * worker can finish.
 */
package cn.gov.obdavio.ns.wz.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.network.auth.AuthOrderService;
import cn.gov.obdavio.ns.wz.widget.dialog.MyAlertDialog;

import com.cardsdk.command.CardCommandSender;
import com.cardsdk.model.ReadResult;
import com.readersdk.link.BluetoothLink;

import java.util.Arrays;
import app.util.Logger;

public class UnlockFragment extends Fragment {
    private BluetoothLink reader;

    private Thread worker;
    private AuthOrderService client;
    /**
     * Volatile so that the write made by onDestroy on the UI thread is seen by the worker's loop
     * check without further locking.
     */
    private volatile boolean reading;

    /**
     * Passing the link lets the next step reuse this reader. When the platform recreates the
     * fragment it uses the no-argument constructor, which makes a fresh BluetoothLink instead.
     */
    @SuppressLint("ValidFragment")
    public UnlockFragment(BluetoothLink reader) {
        this.reader = reader;
    }

    public UnlockFragment(){
        reader = new BluetoothLink();
    }

    /**
     * what 1 means the random request failed: while the fragment is attached the error is shown
     * and the process exits when the button is pressed. what 2 means the read loop has ended; it
     * opens the next step only while the fragment is still added.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (getActivity() == null) break;
                    // client is set here, because the worker assigns it before it sends message 1.
                    String desc = client.getErrorMessage();
                    if(desc == null)    desc = "错误异常";

                    MyAlertDialog dialog = new MyAlertDialog(getActivity());
                    dialog.setMessageText(desc);
                    dialog.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.exit(0);
                        }
                    });
                    dialog.show();
                    break;

                case 2:
                    // After onDestroy the fragment is no longer added and has no next step.
                    if (isAdded()) openIdentifyFragment();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unlock, container, false);
        ImageView anim = (ImageView) view.findViewById(R.id.unlock_anim);
        ((AnimationDrawable) anim.getDrawable()).start();

        startReading();

        return view;
    }

    private void startReading() {
        // 启动工作线程
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // The client is created on the worker thread and then shared: the handler reads
                // its error message and the next fragment receives it, so it must be assigned
                // before any message is sent.
                client = new AuthOrderService();
                client.requestRandom();

                if(!client.isSuccess()) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }else {
                    Logger.debug("随机数:"+Arrays.toString(client.getRandom()));
                    reading = true;

                    // Codes 1, 2 and 3 leave reading true, so the same challenge is sent again on
                    // the next pass. Only code 0 or onDestroy ends the loop.
                    while (reading){
                        // While the link reports no connection, the loop keeps checking without
                        // reading and without pausing.
                        if(!reader.isConnected())
                            continue;

                        byte[] subDn = client.getRandom();
                        ReadResult result = new CardCommandSender().readCard(reader, (short)subDn.length, subDn, 0);
                        switch (result.getResultCode()) {
                            case 0:
                                Logger.debug("读取数据");
                                Logger.debug("DN数据:"+result.getDn()+"\n"+"返回结果:"+result.getResultCode()+"\n副本路经:"+result.getCopyPath()+"\nID验证数据："+ Arrays.toString(result.getIdVerifyData())+"\n");
                                // Storing the verify data on the client is what hands the card's
                                // response to IdentifyFragment, which receives this client in
                                // openIdentifyFragment.
                                client.setIdVerifyData(result.getIdVerifyData());
                                reading = false;
                                break;

                            case 1:
                                Logger.debug("请放卡或重新放卡");
                                break;

                            case 2:
                                Logger.debug("未找到网上副本");
                                Logger.debug("DN数据:"+result.getDn()+"\n"+"返回结果:"+result.getResultCode()+"\n副本路经:"+result.getCopyPath()+"\nID验证数据："+ Arrays.toString(result.getIdVerifyData())+"\n");
                                break;

                            case 3:
                                Logger.debug("验签失败");
                                break;

                            default:
                                break;
                        }
                    }

                    // Sent whether the loop ended by a successful read or by onDestroy. The
                    // handler's isAdded check tells the two apart.
                    handler.sendEmptyMessage(2);
                }
            }
        });
        worker.start();
    }

    private void openIdentifyFragment() {
        // Called only while isAdded holds, so the fragment manager is available for the
        // transaction.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_79, new IdentifyFragment(reader, client));
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        // Setting reading to false stops the loop at its next check. The thread is not
        // interrupted, so a readCard call already running finishes first.
        if(worker != null) {
            reading = false;
            worker = null;
        }
        super.onDestroy();
    }
}
