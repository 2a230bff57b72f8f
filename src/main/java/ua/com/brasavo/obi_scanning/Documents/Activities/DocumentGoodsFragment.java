/*
 * Shows the goods rows of one incoming, inventory or shipment document and lets the user add to
 * them by scanning. Barcodes reach barcodeScanned by four routes: typing plus Enter, a broadcast
 * from a built-in scanner, the camera scan activity, or a Bluetooth stream read on a worker
 * thread. barcodeScanned adds the parsed quantity to the matching row, saves it and restarts the
 * cursor loader, which refills the list and the totals. Scanning is started in onResume and
 * stopped in onPause, and only while the document is not complete; a complete document is shown
 * read-only. Opening, closing and row taps are reported to the parent fragment manager as results
 * under the key "DOC_GOODS_LIST".
 */
package ua.com.brasavo.obi_scanning.Documents.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ua.com.brasavo.obi_scanning.Adapter.DocGoodsAdapter;
import ua.com.brasavo.obi_scanning.Bluetooth.BluetoothConnector;
import ua.com.brasavo.obi_scanning.Catalogs.Characteristics;
import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Documents.DocIncoming;
import ua.com.brasavo.obi_scanning.Documents.DocInventory;
import ua.com.brasavo.obi_scanning.Documents.DocShipment;
import ua.com.brasavo.obi_scanning.Documents.Document;
import ua.com.brasavo.obi_scanning.Helper.CameraScanActivity;
import ua.com.brasavo.obi_scanning.Helper.DocGoodSwipeHelper;
import ua.com.brasavo.obi_scanning.Helper.MovableFloatingActionButton;
import ua.com.brasavo.obi_scanning.Helper.Scanning;
import ua.com.brasavo.obi_scanning.Helper.SwipeButtonClickListener;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.Manager.BarcodeHelper;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

public class DocumentGoodsFragment extends Fragment implements SoundPool.OnLoadCompleteListener, View.OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor>, DocGoodsAdapter.OnScannedItemClickListener {

	/**
	 * Static, so all instances of this fragment share one value and the one created last sets it;
	 * barcodeScanned and deleteGoodsRow switch on it.
	 */
	private static BEE.docTypes DOC_TYPE;				//доступ к типу вызвавшего документа задаем статичным

	public Document document;							//тип вызвавшего документа
	public View fragmentView;

	public DB dbHelper;

	public long DOC_ID;
	/**
	 * Sort column passed to every goods query, both from the loader and from filter().
	 */
	public String sort_column = "event_date";
	DocGoodsAdapter scAdapter;

	public EditText editTextBarcode;
	public TextView textViewMessage;
	public RecyclerView recyclerViewGoods;

	private static final int DOC_GOODS_LOADER_ID = 10;

	private TextView tv_FDCG_SkuCount;
	private TextView tv_FDCG_QtyCount;

	/**
	 * Set by the broadcast receiver so that the Enter key event which may follow a broadcast scan
	 * is swallowed once instead of saving the same barcode a second time.
	 */
	private boolean ignoreScanningKeyEvent = false;
	/**
	 * Upper limit on error sounds the SoundPool may play at once.
	 */
	final int MAX_STREAMS = 5;
	SoundPool sp;
	int soundIdErr;

	MovableFloatingActionButton btn_Camera;

	/**
	 * Empty means no filter; restartLoader always queries with the current value, so a filter set
	 * here stays in force for later reloads.
	 */
	private String filterString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires arguments holding the document type under "TYPE" and the row id under "DOC_ID";
		// the type picks the Document subclass that does all reads and writes for this screen.
		Bundle arguments = getArguments();
		DOC_TYPE = (BEE.docTypes) arguments.get("TYPE");
		DOC_ID = arguments.getLong("DOC_ID");

		dbHelper = new DB(getContext());
		barcodeHelper = new BarcodeHelper(getContext(), dbHelper);

		switch (DOC_TYPE) {
			case INCOMING:
				document = new DocIncoming(getContext(), dbHelper);
				break;
			case INVENTORY:
				document = new DocInventory(getContext(), dbHelper);
				break;
			case SHIPMENT:
				document = new DocShipment(getContext(), dbHelper);
				break;
			default:
				getActivity().finish();
				break;
		}
		document.read(DOC_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout comes from the document, so each document type can show its own goods screen.
		fragmentView = inflater.inflate(document.getDocGoodsLayout(), container, false);

		editTextBarcode = fragmentView.findViewById(R.id.editTextBarcode);
		textViewMessage = fragmentView.findViewById(R.id.textViewMessage);
		recyclerViewGoods = fragmentView.findViewById(R.id.recyclerViewGoods);
		tv_FDCG_SkuCount = fragmentView.findViewById(R.id.tv_FDCG_SkuCount);
		tv_FDCG_QtyCount = fragmentView.findViewById(R.id.tv_FDCG_QtyCount);

		textViewMessage.setVisibility(View.GONE);

		btn_Camera = fragmentView.findViewById(R.id.btn_Camera);

		// Only a document that is not complete gets the camera button, the Bluetooth adapter and
		// the error sound; barcodeScanned uses that sound, so it relies on this branch having run.
		if (document.getStatus() != Document.Statuses.COMPLETE) {
			btn_Camera.setOnClickListener(this);
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			SoundPool.Builder spBuilder = new SoundPool.Builder();
			spBuilder.setMaxStreams(MAX_STREAMS);
			sp = spBuilder.build();
			soundIdErr = sp.load(getContext(), R.raw.error, 1);
			sp.setOnLoadCompleteListener(this);
		} else {
			editTextBarcode.setEnabled(false);
			btn_Camera.setVisibility(View.GONE);
		}

		prepareGoodsList();
		return fragmentView;
	}

	public void restartLoader() {
		// Restarting, unlike initLoader, throws away the old loader so onCreateLoader builds a new
		// one with the current sort and filter; forceLoad starts the query right away.
		LoaderManager.getInstance(this).restartLoader(DOC_GOODS_LOADER_ID, null, this).forceLoad();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		// Tells the parent the list is closing before the loader and the database helper are
		// released.
		Bundle result = new Bundle();
		result.putString("ACTION", "CLOSE");

		getParentFragmentManager().setFragmentResult("DOC_GOODS_LIST", result);

		super.onDestroy();
		LoaderManager.getInstance(this).destroyLoader(DOC_GOODS_LOADER_ID);
		// The DB helper is opened in onCreate and, if it was null, in prepareGoodsList and filter;
		// it is closed here and nowhere else.
		if (dbHelper != null)
			dbHelper.close();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each time the screen becomes visible the parent learns which document is open.
		Bundle result = new Bundle();
		result.putString("ACTION", "DOC_GOODS_LIST_OPENED");
		result.putLong("DOC_ID", document.getId());

		getParentFragmentManager().setFragmentResult("DOC_GOODS_LIST", result);

		// Scanner hardware and the broadcast receiver are held only while the fragment is resumed;
		// onPause releases them in the reverse order.
		if (document.getStatus() != Document.Statuses.COMPLETE) {
			initScan();
			registerScanReceiver(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (document.getStatus() != Document.Statuses.COMPLETE) {
			registerScanReceiver(false);
			closeScanner();
		}
	}

	public void prepareGoodsList() {
		if (dbHelper == null)
			dbHelper = new DB(getContext());

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerViewGoods.setLayoutManager(layoutManager);
		recyclerViewGoods.setItemAnimator(new DefaultItemAnimator());

		scAdapter = new DocGoodsAdapter(getContext());
		recyclerViewGoods.setAdapter(scAdapter);

		// Taps, swipes and the Enter handler are attached only to a document that is not complete,
		// so a complete one can be viewed but not changed.
		if (document.getStatus() != Document.Statuses.COMPLETE) {
			//обрабатываем нажатие на строку в скане
			scAdapter.setListener(this);

			//включаем в списке свайпы
			new DocGoodSwipeHelper(getContext(), recyclerViewGoods, 200) {
				@Override
				public void instantiateLeftSwipeButton(View view, List<SwipeButton> buffer) {
					// Left swipe asks to delete the row at the swiped adapter position.
					buffer.add(new SwipeButton(DocumentGoodsFragment.this.getContext(),
							"Delete",
							30,
							R.drawable.ic_delete_white_large,
							Color.parseColor("#FF3C30"),
							new SwipeButtonClickListener() {
								@Override
								public void onClick(int pos) {
									deleteGoodsRow(pos);
								}
							}
					));
				}

				@Override
				public void instantiateRightSwipeButton(View view, List<SwipeButton> buffer) {
					// Right swipe opens the row editor through the same route as a tap, using the
					// adapter's row id.
					buffer.add(new SwipeButton(DocumentGoodsFragment.this.getContext(),
							"Update",
							30,
							R.drawable.ic_edit_white_large,
							Color.parseColor("#FF9502"),
							new SwipeButtonClickListener() {
								@Override
								public void onClick(int pos) {
									scannedItemClick(scAdapter.getItemId(pos));
								}
							}
					));
				}
			};

			editTextBarcode.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					// Only the key-down of Enter is handled; returning true consumes it so the
					// field gets no newline.
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
						if (!ignoreScanningKeyEvent)
							barcodeScanned(((EditText) v).getText().toString());
						else
							ignoreScanningKeyEvent = false;
						return true;
					}
					return false;
				}
			});
		}

		// initLoader reuses an existing loader with this id; the first load runs with the default
		// sort and an empty filter.
		LoaderManager.getInstance(this).initLoader(DOC_GOODS_LOADER_ID, null, this);
	}

	BarcodeHelper barcodeHelper;
	/**
	 * A barcode that parses to no product plays the error sound, shows the message and clears the
	 * field, with nothing saved. Otherwise a row is looked up by product and characteristic when
	 * the barcode carries a characteristic with a nonzero id, else by product alone. The parsed
	 * quantity is added to the row's own, so a row holding 3 scanned again with quantity 1 is
	 * saved as 4. The list is then reloaded and scrolled to the top, and the document status is
	 * rechecked.
	 */
	public void barcodeScanned(String barcode) {
		BarcodeHelper.ParsedBarcode parsedBarcode = barcodeHelper.parseBarcode(barcode);

		if ((parsedBarcode==null) || (parsedBarcode.getProduct()==null)) {
			String msgText = getResources().getString(R.string.ProductNotFound1) + " " +
					barcode + " " + getResources().getString(R.string.ProductNotFound2);
			textViewMessage.setText(msgText);
			textViewMessage.setVisibility(View.VISIBLE);
			sp.play(soundIdErr, 1.0f, 1.0f, 0, 0, 1.0f);
			editTextBarcode.setText("");
			return;
		}

		Products product = parsedBarcode.getProduct();
		Characteristics characteristic = parsedBarcode.getCharacteristic();
		double qty = parsedBarcode.getQty();

		textViewMessage.setVisibility(View.GONE);
		textViewMessage.setText("");

		Document.DocRow docRow = null;
		switch (DOC_TYPE) {
			case INCOMING:
				if ((parsedBarcode.getCharacteristic() != null) && (characteristic.getId() != 0)) {
					docRow = (DocIncoming.IncomingDocRow) document.getDocRowByGoodAndCharacteristicId(dbHelper,
							product.getId(), characteristic.getId());
				} else if (docRow == null) {
					docRow = (DocIncoming.IncomingDocRow) document.getDocRowByGoodId(dbHelper, product.getId());
				}
				break;
			case INVENTORY:
				if ((parsedBarcode.getCharacteristic() != null) && (characteristic.getId() != 0)) {
					docRow = (DocInventory.InventoryDocRow) document.getDocRowByGoodAndCharacteristicId(dbHelper,
							product.getId(), characteristic.getId());
				} else if (docRow == null) {
					docRow = (DocInventory.InventoryDocRow) document.getDocRowByGoodId(dbHelper, product.getId());
				}
				break;
			case SHIPMENT:
				if ((parsedBarcode.getCharacteristic() != null) && (characteristic.getId() != 0)) {
					docRow = (DocShipment.ShipmentDocRow) document.getDocRowByGoodAndCharacteristicId(dbHelper,
							product.getId(), characteristic.getId());
				} else if (docRow == null) {
					docRow = (DocShipment.ShipmentDocRow) document.getDocRowByGoodId(dbHelper, product.getId());
				}
				break;
		}
		docRow.setGoodId(product.getId());
		// The characteristic is written to the row only when characteristics are switched on in
		// BEE and the barcode gave one.
		if (BEE.USE_CHARACTERISTICS && (characteristic != null))
			docRow.setCharacteristicId(characteristic.getId());
		docRow.setQty(docRow.getQty()+qty);
		docRow.save(dbHelper);

		restartLoader();
		recyclerViewGoods.scrollToPosition(0);

		document.checkStatus(dbHelper);

		editTextBarcode.setText("");
	}

	/**
	 * Runs only after the user confirms; the row is found by the adapter's id at the swiped
	 * position, deleted, the document status rechecked and the list reloaded. Cancel changes
	 * nothing.
	 */
	public void deleteGoodsRow(int position) {
		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getContext());
		alert.setTitle(R.string.app_name);
		alert.setMessage(R.string.msgDeletingScannedRow);
		alert.setPositiveButton(R.string.mrYes,(dialog, which)->{
			Document.DocRow docRow = null;
			switch (DOC_TYPE) {
				case INCOMING:
					docRow = (DocIncoming.IncomingDocRow) document.getDocRowById(dbHelper, scAdapter.getItemId(position));
					break;
				case INVENTORY:
					docRow = document.getDocRowById(dbHelper, scAdapter.getItemId(position));
					break;
				case SHIPMENT:
					docRow = document.getDocRowById(dbHelper, scAdapter.getItemId(position));
					break;
			}
			docRow.delete(dbHelper);

			document.checkStatus(dbHelper);

			restartLoader();
		});
		alert.setNeutralButton(R.string.mrCancel,null);
		alert.setIcon(R.drawable.alert);
		alert.show();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Only the goods loader id is served; the loader captures the sort column and filter at
		// this moment.
		if (id == DOC_GOODS_LOADER_ID)
			return new GoodsCursorLoader(getContext(), dbHelper, document, DOC_ID, sort_column, filterString);

		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		scAdapter.swapCursor(data);
		// The document is read again after every load so the totals below match the rows just
		// shown.
		document.read(dbHelper, DOC_ID);

		// For an imported document the total is shown as scanned over planned, for example 5 of 12
		// as "5/12"; otherwise only the scanned total is shown.
		if (document.getImported()) {
			tv_FDCG_QtyCount.setText(getResources().getString(R.string.TotalCount) + " " +
					DBUtils.formatDouble(document.getQty()) +
					"/" +
					DBUtils.formatDouble(document.getQtyPlan()));
		}
		else
			tv_FDCG_QtyCount.setText(getResources().getString(R.string.TotalCount) + " " + DBUtils.formatDouble(document.getQty()));
		tv_FDCG_SkuCount.setText(getResources().getString(R.string.SKUCount) + " " + document.getSkuCount());
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor so the loader can release it.
		scAdapter.swapCursor(null);
	}

	@Override
	public void onScannedItemClick(View v, int position, long itemId) {
		scannedItemClick(itemId);
	}

	/**
	 * Posts the row id and the document id to the parent, which decides how to show or edit the
	 * row.
	 */
	public void scannedItemClick(long itemId) {
		Bundle result = new Bundle();
		result.putString("ACTION", "SHOW_SCANNED_ITEM");
		result.putLong("ITEM_ID", itemId);
		result.putLong("DOC_ID", document.getId());

		getParentFragmentManager().setFragmentResult("DOC_GOODS_LIST", result);
	}

	/**
	 * Static, so it holds no reference to the fragment; it keeps the values it was built with and
	 * queries the document off the main thread.
	 */
	static class GoodsCursorLoader extends CursorLoader {
		DB db;
		Document document;
		String sort_column;
		String filterString;
		long docId;

		public GoodsCursorLoader(Context context, DB db, Document document, long docId, String sort_column, String filterString) {
			super(context);
			this.db = db;
			this.sort_column = sort_column;
			this.docId = docId;
			this.filterString = filterString;
			this.document = document;
		}

		@Override
		public Cursor loadInBackground() {
			return document.getFilteringDocGoods(db, sort_column, filterString);
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	}

	/**
	 * A non-empty filter is queried right here on the calling thread and the cursor is handed to
	 * the adapter; an empty filter instead reloads the full list through the loader.
	 */
	public void filter(String filterString) {
		this.filterString = filterString;
		if (!this.filterString.isEmpty()) {
			if (dbHelper == null)
				dbHelper = new DB(this.getContext());

			scAdapter.filterList(filterString, document.getFilteringDocGoods(dbHelper, sort_column, this.filterString));
		} else
			restartLoader();
	}

	public Scanning scanningHelper = null;

	/**
	 * Registered as a field initializer, since registerForActivityResult must be called before the
	 * fragment is created. Contents are null when the camera scan is cancelled, and then nothing
	 * is done.
	 */
	ActivityResultLauncher<ScanOptions> cameraScanLauncher = registerForActivityResult(new ScanContract(),
			result -> {
				if (result.getContents() != null)
					barcodeScanned(result.getContents());
			});
	@Override
	public void onClick(View v) {
		// Only the camera button uses this listener; the options it launches with are built in
		// initScan for the camera device type.
		cameraScanLauncher.launch(cameraScanOptions);
	}

	public int deviceType;

	/**
	 * bind true registers the receiver for the current device type, false unregisters it.
	 */
	private void registerScanReceiver(boolean bind) {
		scanningHelper.registerScanReceiver(deviceType, mReceiver, bind);
	}

	/**
	 * The camera type only shows the button and prepares scan options. For other types the scanner
	 * state is checked: Bluetooth that is off asks the system to turn the adapter on, any other
	 * type that is off is opened, and a failed open shows a warning. Bluetooth that is already on
	 * goes on to connect the scanner.
	 */
	private void initScan() {
		if (document.getStatus() == Document.Statuses.COMPLETE)
			return;

		if (scanningHelper == null)
			scanningHelper = new Scanning(this.getContext());

		deviceType = scanningHelper.getDeviceType();

		// 3 - camera scanning
		if (deviceType == Scanning.DEVICE_CAMERA) {
			scannerPowerOn = true;
			btn_Camera.setVisibility(View.VISIBLE);

			cameraScanOptions = new ScanOptions();
			cameraScanOptions.setPrompt(getResources().getString(R.string.camera_flash_hint));
			cameraScanOptions.setBeepEnabled(true);
			cameraScanOptions.setOrientationLocked(true);
			cameraScanOptions.setCaptureActivity(CameraScanActivity.class);

			return;
		}
		else
			btn_Camera.setVisibility(View.GONE);

		scannerPowerOn = scanningHelper.getScannerState(deviceType, mBluetoothAdapter);
		if (!scannerPowerOn) {
			// 2 - bluetooth scanner
			if (deviceType == Scanning.DEVICE_BLUETOOTH) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				bluetoothEnableActivity.launch(enableBtIntent);
			} else {
				scannerPowerOn = scanningHelper.openScanner(deviceType);
				if (!scannerPowerOn) {
					android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getContext());
					dialog.setMessage("Scanner cannot be turned on! Check scanner preferences");
					dialog.setPositiveButton(R.string.mrOK, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface thisDialog, int which) {
							thisDialog.dismiss();
						}
					});
					dialog.create().show();
				}
			}
		} else if (deviceType == Scanning.DEVICE_BLUETOOTH) {
			connectBluetoothScanner();
		}
	}

	/**
	 * Handles only the decode action of the current scanner; the barcode is read from the extra
	 * the scanning helper names.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(scanningHelper.getActionDecode())) {
				String barcode = intent.getStringExtra(scanningHelper.getBarcodeStringTag());
				ignoreScanningKeyEvent = true;
				barcodeScanned(barcode);
			}
		}
	};

	BluetoothAdapter mBluetoothAdapter;
	BluetoothDevice bluetoothDevice;
	BluetoothConnector bluetoothConnector;
	InputStream bluetoothInputStream;
	ProgressDialog connectingDialog;

	ScanOptions cameraScanOptions;
	boolean scannerPowerOn;

	ActivityResultLauncher<Intent> bluetoothEnableActivity = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult result) {
					// If the user turns Bluetooth on, only the power flag is set here; refusing
					// shows a message whose OK closes the host activity.
					if (result.getResultCode() == Activity.RESULT_OK)
						scannerPowerOn = true;
					else {
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
								.setTitle(R.string.app_name)
								.setMessage(R.string.blue_adapter_not_turned_on)
								.setNeutralButton(R.string.mrOK, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										getActivity().finish();
									}
								});
						builder.show();
					}
				}
			});

	/**
	 * Stops with a message when there is no adapter or no device at the saved scanner address.
	 * Otherwise it collects the device's service UUIDs for the connector, shows a progress dialog
	 * that cannot be touched or cancelled, and connects on a background task.
	 */
	private void connectBluetoothScanner() {
		if (document.getStatus() == Document.Statuses.COMPLETE)
			return;

		if (mBluetoothAdapter==null)
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter==null) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
			builder.setTitle(R.string.app_name);
			builder.setMessage(getResources().getString(R.string.blue_adapter_not_available));
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			return;
		}

		bluetoothDevice = mBluetoothAdapter.getRemoteDevice(scanningHelper.getBluetoothScannerAddress());
		if (bluetoothDevice==null) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
			builder.setTitle(R.string.app_name);
			builder.setMessage(getResources().getString(R.string.blue_device_not_found_1) +
					scanningHelper.getBluetoothScannerName() +
					getResources().getString(R.string.blue_device_not_found_2));
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			return;
		}

		List<UUID> deviceUUIDs = new ArrayList<>();
		for (int q = 0; q < bluetoothDevice.getUuids().length; q++)
			deviceUUIDs.add(bluetoothDevice.getUuids()[q].getUuid());

		connectingDialog = new ProgressDialog(getContext());
		connectingDialog.setTitle(getResources().getString(R.string.app_name));
		connectingDialog.setMessage(getResources().getString(R.string.blue_device_connecting_to) +
				scanningHelper.getBluetoothScannerName() + "...");
		connectingDialog.setIndeterminate(true);
		connectingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		connectingDialog.setCancelable(false);
		connectingDialog.show();

		bluetoothConnector = new BluetoothConnector(bluetoothDevice, false, mBluetoothAdapter, deviceUUIDs);

		BluetoothDeviceConnecting connecting = new BluetoothDeviceConnecting();
		connecting.bluetoothConnector = this.bluetoothConnector;
		connecting.execute();
	}

	/**
	 * The connection is opened in doInBackground off the main thread; onPostExecute runs on the
	 * main thread, where it may touch the dialog and views.
	 */
	class BluetoothDeviceConnecting extends AsyncTask<Void, Void, Boolean> {
		public BluetoothConnector bluetoothConnector;
		InputStream mmInputStream;

		@Override
		protected Boolean doInBackground(Void... params) {
			try{
				mmInputStream = bluetoothConnector.connect().getInputStream();
				return true;
			}
			catch(Exception e){
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			connectingDialog.dismiss();
		}

		protected void onProgressUpdate(Integer... values) {  }

		@Override
		protected void onPostExecute(Boolean connected) {
			if (connectingDialog.isShowing())
				connectingDialog.dismiss();

			if (connected) {
				// The stream is copied to the fragment field so the reader thread and closeScanner
				// use the same one.
				bluetoothInputStream = mmInputStream;
				beginListeningBluetoothData();
			}
			else {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
				builder.setTitle(R.string.app_name);
				builder.setMessage(getResources().getString(R.string.blue_device_could_not_connect) +
						scanningHelper.getBluetoothScannerName() + "!");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		}
	}

	Thread workerThread;
	byte[] readBuffer;
	int readBufferPosition;
	public void beginListeningBluetoothData() {
		// The Handler is created on the calling thread, the main thread when called from
		// onPostExecute, so posted runnables update the views and save barcodes there rather than
		// on the reader thread.
		final Handler handler = new Handler();

		readBufferPosition = 0;
		// Bytes of a code are collected here across reads until a line end; readBufferPosition is
		// the number collected so far.
		readBuffer = new byte[1024];
		workerThread = new Thread(new Runnable()
		{
			public void run()
			{
				// Polls available() in a loop until the thread is interrupted. An I/O error (stream
				// closed, device gone) ends the loop.
				while(!Thread.currentThread().isInterrupted())
				{
					try {
						int bytesAvailable = bluetoothInputStream.available();
						if(bytesAvailable > 0)
						{
							byte[] packetBytes = new byte[bytesAvailable];
							bluetoothInputStream.read(packetBytes);
							for(int idx = 0 ; idx<bytesAvailable; idx++)
							{
								byte b = packetBytes[idx];
								// CR or LF ends a code; a line end with nothing before it is skipped.
								if((b == '\n') || (b == '\r'))
								{
									// Input "123\r\n" stores three bytes, emits "123" at the CR
									// and resets the count, then skips the LF because the count is
									// 0.
									if(readBufferPosition == 0) continue;
									byte[] encodedBytes = new byte[readBufferPosition];
									System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
									final String data = new String(encodedBytes, StandardCharsets.US_ASCII);
									// The count is reset before posting, and the code is passed as
									// its own final copy, so later reads cannot change a code
									// still waiting to be processed.
									readBufferPosition = 0;

									handler.post(new Runnable() {
										public void run() {
											editTextBarcode.setText(data);
											barcodeScanned(data);
										}
									});
								}
								else
								{
									readBuffer[readBufferPosition++] = b;
								}
							}
						}
					} catch (IOException ex) {
						break;
					}
				}
			}
		});

		workerThread.start();
	}

	/**
	 * Stops decoding for the current device type. For Bluetooth it also closes the connector and
	 * the stream and stops the reading thread. It always returns false.
	 */
	private boolean closeScanner() {
		if (scanningHelper!=null)
			scanningHelper.stopDecode(deviceType);

		// 2 - bluetooth scanner
		if (deviceType == Scanning.DEVICE_BLUETOOTH) {
			// With a connector present the connection is closed, the reader thread is interrupted
			// so the loop stops at its next check, and the stream is closed.
			if (bluetoothConnector != null) {
				bluetoothConnector.close();
				if (workerThread != null) workerThread.interrupt();
				try {
					bluetoothInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}
}
