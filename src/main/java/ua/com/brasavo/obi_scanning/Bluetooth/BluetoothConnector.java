package ua.com.brasavo.obi_scanning.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Opens an RFCOMM connection to a paired scanner. The device's service UUIDs are tried in turn
 * and the first one that connects is used; without any, the Serial Port Profile UUID is tried.
 * connect() blocks, so it is called off the main thread; close() from another thread also breaks
 * off a connection attempt still in progress.
 */
public class BluetoothConnector {
    /** Serial Port Profile, the service barcode scanners offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private final boolean secure;
    private final BluetoothAdapter adapter;
    private final List<UUID> uuidCandidates;

    private volatile BluetoothSocket socket;
    private volatile boolean closed;

    /**
     * @param secure            false uses an insecure (unauthenticated) RFCOMM socket
     * @param uuidCandidates    service UUIDs to try in this order; null or empty means SPP
     */
    public BluetoothConnector(BluetoothDevice device, boolean secure, BluetoothAdapter adapter, List<UUID> uuidCandidates) {
        this.device = device;
        this.secure = secure;
        this.adapter = adapter;
        if (uuidCandidates == null || uuidCandidates.isEmpty()) {
            this.uuidCandidates = Collections.singletonList(SPP_UUID);
        } else {
            this.uuidCandidates = new ArrayList<>(uuidCandidates);
        }
    }

    /**
     * Connects to the device and returns the connected socket, whose getInputStream() delivers
     * the scanned codes.
     * @throws IOException when no candidate UUID connects, or close() was called meanwhile
     */
    public BluetoothSocket connect() throws IOException {
        // A running discovery slows a connection down a lot.
        if (adapter != null) {
            adapter.cancelDiscovery();
        }

        IOException lastError = null;
        for (UUID uuid : uuidCandidates) {
            if (closed) {
                break;
            }
            BluetoothSocket candidate = null;
            try {
                candidate = secure
                        ? device.createRfcommSocketToServiceRecord(uuid)
                        : device.createInsecureRfcommSocketToServiceRecord(uuid);
                // Kept before connecting, so close() can break off the attempt.
                socket = candidate;
                candidate.connect();
                if (closed) {
                    break;
                }
                return candidate;
            } catch (IOException e) {
                lastError = e;
                closeSocket(candidate);
                socket = null;
            }
        }

        close();
        if (lastError == null) {
            lastError = new IOException("Connection to " + device.getAddress() + " was closed");
        }
        throw new IOException("Could not connect to " + device.getAddress(), lastError);
    }

    /**
     * Closes the connection, or breaks off the one being opened.
     */
    public void close() {
        closed = true;
        BluetoothSocket current = socket;
        socket = null;
        closeSocket(current);
    }

    private static void closeSocket(BluetoothSocket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
