/*
 * Shows messages received over RabbitMQ in a text view, each prefixed with its arrival time, and
 * publishes text the user types. onCreate creates the manager, sets up its connection factory,
 * starts publishing and subscribes with a handler. onDestroy interrupts both. The publish button
 * only hands the typed text to the manager, which does the sending.
 */
package dis.ccsi.vratnica.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dis.ccsi.vratnica.MainActivity;
import dis.ccsi.vratnica.R;
import dis.ccsi.vratnica.manager.RequestManager;
import dis.ccsi.vratnica.manager.rabbitmq.RabbitMQManger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RabbitMQFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
	private Context context;
	private RequestManager requestManager;
	private RabbitMQManger rabbitmqManager;
	private View rootView;
	private String CLASS_TAG;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static RabbitMQFragment newInstance(int sectionNumber) {
    	RabbitMQFragment fragment = new RabbitMQFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public RabbitMQFragment() {
    }
    
    @Override
    public void onAttach(Activity activity) {
    	// CLASS_TAG has no initializer, so it is set here before the first log call; onCreate logs
    	// with it afterwards.
    	CLASS_TAG = getClass().getSimpleName();
    	Log.i(CLASS_TAG, "onAttach");
    	super.onAttach(activity);
    	context = activity;
    	requestManager = new RequestManager(this.context);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }
    
	@Override
	public void onCreate(Bundle bundle) {
		Log.i(CLASS_TAG, "onCreate");
		super.onCreate(bundle);
		
        // The connection factory is set up before publishing and subscribing, which come after it.
        rabbitmqManager = new RabbitMQManger();
        rabbitmqManager.setupConnectionFactory();
        rabbitmqManager.publishToAMQP();
        
        // Created in onCreate on the main thread, so this no-argument Handler delivers to the main
        // looper and handleMessage may update views. It reads the text stored under the "msg" key
        // of the message data.
        final Handler incomingMessageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String message = msg.getData().getString("msg");
                // rootView is set in onCreateView, and the text view is looked up again for each
                // message.
                TextView tv = (TextView) rootView.findViewById(R.id.textView);
                Date now = new Date();
                // "HH" is the 24-hour clock, so 13:05 and 01:05 differ.
                SimpleDateFormat ft = new SimpleDateFormat ("HH:mm:ss");
                // Each message becomes one line, such as "14:03:27 hello".
                tv.append(ft.format(now) + ' ' + message + '\n');
            }
        };

        rabbitmqManager.subscribe(incomingMessageHandler);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Log.i(CLASS_TAG, "onCreateView");
        this.rootView = inflater.inflate(R.layout.fragment_rabbitmq, container, false);
        setupPubButton();
		return rootView;
    }
	
    @Override
    public void onDestroy() {
    	Log.i(CLASS_TAG, "onDestroy");
    	super.onDestroy();
    	// Stops the threads with the fragment that started them in onCreate, so a fragment whose
    	// view is rebuilt stays subscribed.
    	rabbitmqManager.interruptPublish();
    	rabbitmqManager.interruptSubscribe();
    }

    @Override
    public void onDestroyView() {
    	Log.i(CLASS_TAG, "onDestroyView");
    	super.onDestroyView();
    }
    
    private void setupPubButton() {
        Button button = (Button) rootView.findViewById(R.id.publish);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read when the button is tapped and cleared after its text is passed
                // on, so each tap sends only what was typed since the previous one.
                EditText et = (EditText) rootView.findViewById(R.id.text);
                rabbitmqManager.publishMessage(et.getText().toString());
                et.setText("");
            }
        });
    }
}
