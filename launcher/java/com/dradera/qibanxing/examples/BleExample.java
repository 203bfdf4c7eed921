/*
 * Reads a file of case lines and drives the ble.peripheral classes under Robolectric, printing one
 * answer line per case. main puts the case path in a system property and runs the single JUnit
 * test through JUnitCore. run sends "value" lines to value and all others to event. An Unreadable
 * line stops the run, while any other runtime exception becomes that case's "thrown" answer. event
 * builds a fresh shadow device, GATT and PeripheralController for each line, queues pending
 * requests whose callbacks from answer append to one shared list, fires one callback and reports
 * what was answered and what is left.
 */
package com.dradera.qibanxing.examples;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import app.dispatch.TaskDispatcher;

import ble.peripheral.AdvertiserState;
import ble.peripheral.BleDefaults;
import ble.peripheral.BleDefaultsConfig;
import ble.peripheral.BleException;
import ble.peripheral.CharacteristicPermission;
import ble.peripheral.CharacteristicReadEvent;
import ble.peripheral.DeviceEvent;
import ble.peripheral.ManufacturerDataFilter;
import ble.peripheral.MtuChangeRequest;
import ble.peripheral.NotificationEvent;
import ble.peripheral.NotifyType;
import ble.peripheral.PeripheralAndroidOptions;
import ble.peripheral.PeripheralController;
import ble.peripheral.PeripheralHost;
import ble.peripheral.PowerMode;
import ble.peripheral.RssiEvent;
import ble.peripheral.ScanCallback;
import ble.peripheral.ServicesEvent;
import ble.peripheral.SwitchMaps;

import core.ResultUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the BLE plugin's controller for the pieces in ble.peripheral, under Robolectric: it queues
 * the pending requests, hands one Bluetooth event a case to PeripheralController's
 * BluetoothGattCallback (or to ScanCallback kind 0, TaskDispatcher kind 20, the value types) and
 * prints what the pending requests were answered, one line a case.
 *
 * Input: one case a line; blank lines and lines starting with # are skipped; columns are split by
 * spaces, "-" leaves a column empty:
 *   job device pending status value [service [characteristic [descriptor]]]
 * device: the address the event comes from; pending: comma-separated addresses that each wait with
 * one request of the job's kind; status: the event's GATT status (0 success); UUIDs in full form.
 *   discover    value: the characteristic's properties (hex); the device's GATT holds the service,
 *               characteristic and (if named) descriptor; requests ask for descriptors
 *   read        value: the bytes read (hex)
 *   subscribe   the descriptor (the CCCD) of the characteristic was written
 *   rssi, mtu   value: the RSSI or MTU
 *   connect, disconnect   a disconnect's pending addresses wait with one request of each kind
 *   scan        value: advertised service UUIDs, comma-separated or "-"; service: the wanted UUIDs
 *   serve       value: "open" opens a GATT server first; the device is connected through it
 * The plugin's value types take their own columns:
 *   value AdvertiserState|CharacteristicPermission NAME   prints its raw
 *   value NotifyType|PowerMode NAME                       prints its SwitchMaps case
 *   value PeripheralAndroidOptions true|false|null true|false|null
 *   value ManufacturerDataFilter companyId prefixHex maskHex
 *   value BleDefaults
 * A line that can't be read stops the run with an error naming it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BleExample {
    /**
     * run takes no arguments, so the case path reaches it through the ble.cases property; the exit
     * code is 0 only when the test passed.
     */
    public static void main(String[] args) {
        System.setProperty("ble.cases", args[0]);
        org.junit.runner.Result result = new JUnitCore().run(BleExample.class);
        // Failure traces go to stderr, so stdout carries only the case answers.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("ble.cases")));
        // n counts from 1 so the error and answer messages match the file's line numbers.
        for (int n = 1; n <= lines.size(); n++) {
            String line = lines.get(n - 1).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The line is trimmed first, so c[0] is never empty; runs of spaces count as one
            // separator.
            String[] c = line.split("\\s+");
            String answer;
            try {
                answer = c[0].equals("value") ? value(c) : event(c);
            } catch (Unreadable e) {
                throw new IllegalArgumentException("line " + n + " can't be read (" + e.getMessage() + "): " + line);
            } catch (RuntimeException e) {
                answer = "thrown " + e.getClass().getName() + ": " + e.getMessage();
            }
            // c[1] always exists here, because event and value both read column 1 through col
            // first, which throws Unreadable when it is missing.
            System.out.println("line " + n + " " + c[0] + " " + c[1] + ": " + answer);
        }
    }

    /**
     * Each call makes its own controller and shadow objects, so no pending request carries over
     * from one line to the next.
     */
    private static String event(String[] c) {
        // checkBluetoothAddress accepts only upper-case colon-separated form, e.g.
        // 00:11:22:AA:BB:CC; a lower-case address is rejected.
        if (!BluetoothAdapter.checkBluetoothAddress(col(c, 1))) {
            throw new Unreadable("not a Bluetooth address: " + c[1]);
        }
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(c[1]);
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(device);
        // For example, "AA:..:01,AA:..:02" queues two requests, and "-" queues none.
        String[] pending = col(c, 2).equals("-") ? new String[0] : c[2].split(",");
        // number uses Integer.decode, so the status may be given as 133 or 0x85; "-" means 0.
        int status = col(c, 3).equals("-") ? 0 : number(c[3]);
        String value = col(c, 4);
        PeripheralController controller = new PeripheralController();
        BluetoothGattCallback callback = controller.gattCallback;
        List<String> out = new ArrayList<>();
        // The listener writes into the same list as the request callbacks, so listener calls and
        // answers print in the order they happened.
        controller.listener = (address, connected, error, reply) -> out.add("listener " + address + (connected ? " connected" : " disconnected"));
        switch (c[0]) {
            case "discover":
                for (String a : pending) {
                    controller.discoveries.add(new ServicesEvent(a, answer(out, a), true));
                }
                // value is hex without prefix: "12" becomes number("0x12") = 18, which is
                // PROPERTY_READ (2) plus PROPERTY_NOTIFY (16).
                shadowOf(gatt).addDiscoverableService(service(c, number("0x" + value)));
                // Makes the shadow GATT expose the service added above; the callback is then fired
                // by hand with the case's status.
                gatt.discoverServices();
                callback.onServicesDiscovered(gatt, status);
                // Prints the answers, then the addresses still waiting in the discovery list.
                return result(out, controller.discoveries, e -> e.deviceAddress);
            case "read":
                for (String a : pending) {
                    controller.reads.add(new CharacteristicReadEvent(a, col(c, 5), col(c, 6), answer(out, a)));
                }
                // service(c, 2) runs first and checks columns 6 and 7 through col, so c[6] exists
                // by the time it is read; 2 is PROPERTY_READ, and a value of "-" delivers an empty
                // byte array.
                callback.onCharacteristicRead(gatt, service(c, 2).getCharacteristic(uuid(c[6])), hex(value), status);
                return result(out, controller.reads, e -> e.deviceAddress);
            case "subscribe":
                for (String a : pending) {
                    controller.subscriptions.add(new NotificationEvent(a, col(c, 5), col(c, 6), answer(out, a)));
                }
                // Only checks that column 8 exists, so a missing descriptor column stops the run
                // as Unreadable rather than as an index error.
                col(c, 7);
                // 0x10 is PROPERTY_NOTIFY; the descriptor named in column 8 is present because
                // service adds it whenever c.length > 7.
                callback.onDescriptorWrite(gatt, service(c, 0x10).getCharacteristic(uuid(c[6])).getDescriptor(uuid(c[7])), status);
                return result(out, controller.subscriptions, e -> e.deviceAddress);
            case "rssi":
                for (String a : pending) {
                    controller.rssiReads.add(new RssiEvent(a, answer(out, a)));
                }
                // Integer.decode accepts a sign, so an RSSI such as "-60" reads as -60.
                callback.onReadRemoteRssi(gatt, number(value), status);
                return result(out, controller.rssiReads, e -> e.deviceAddress);
            case "mtu":
                for (String a : pending) {
                    controller.mtuRequests.add(new MtuChangeRequest(a, answer(out, a)));
                }
                callback.onMtuChanged(gatt, number(value), status);
                return result(out, controller.mtuRequests, e -> e.deviceAddress);
            case "connect":
            case "disconnect":
                // Each pending address gets one request in each of the six lists, labelled with
                // its kind, so the output shows which kinds a connection change answered.
                for (String a : pending) {
                    controller.reads.add(new CharacteristicReadEvent(a, "-", "-", answer(out, a + " read")));
                    controller.devices.add(new DeviceEvent(a, answer(out, a + " device")));
                    controller.subscriptions.add(new NotificationEvent(a, "-", "-", answer(out, a + " subscribe")));
                    controller.mtuRequests.add(new MtuChangeRequest(a, answer(out, a + " mtu")));
                    controller.discoveries.add(new ServicesEvent(a, answer(out, a + " discover"), true));
                    controller.rssiReads.add(new RssiEvent(a, answer(out, a + " rssi")));
                }
                // A connect line reports STATE_CONNECTED and a disconnect line STATE_DISCONNECTED,
                // both with the case's status.
                callback.onConnectionStateChange(gatt, status, c[0].equals("connect") ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
                // Runs any work queued on the main looper, so answers delivered through it reach
                // out before it is joined.
                shadowOf(Looper.getMainLooper()).idle();
                // Counts what is still queued; for example, a disconnect with two pending
                // addresses starts from 12 requests.
                int left = controller.reads.size() + controller.devices.size() + controller.subscriptions.size()
                        + controller.mtuRequests.size() + controller.discoveries.size() + controller.rssiReads.size();
                return String.join("; ", out) + "; " + left + " request(s) left";
            case "scan":
                // The scan callback fills found; insertion order is kept, so the printout is
                // stable.
                LinkedHashMap<String, Boolean> found = new LinkedHashMap<>();
                CountDownLatch latch = new CountDownLatch(1);
                // "-" passes null, standing for an advertisement that carries no service UUIDs.
                List<String> advertised = value.equals("-") ? null : List.of(value.split(","));
                // Column 6 lists the wanted UUIDs comma-separated; a printed latch count of 0
                // means the callback counted it down.
                new ScanCallback(found, device, latch, List.of(col(c, 5).split(",")), 0).invoke(advertised);
                return "found " + found + ", latch " + latch.getCount();
            case "serve":
                Application app = RuntimeEnvironment.getApplication();
                PeripheralHost host = new PeripheralHost();
                if (value.equals("open")) {
                    // Without "open", host.gattServer keeps whatever PeripheralHost sets; the
                    // empty server callback ignores every server event.
                    host.gattServer = app.getSystemService(BluetoothManager.class).openGattServer(app, new BluetoothGattServerCallback() {
                    });
                }
                // Clears earlier logs, so only what TaskDispatcher logs under the
                // BluetoothGattServer tag during this case is printed.
                ShadowLog.clear();
                new TaskDispatcher(host, device, 20).run();
                return "logged " + ShadowLog.getLogsForTag("BluetoothGattServer").stream().map(log -> log.msg).toList();
            default:
                throw new Unreadable("unknown job " + c[0]);
        }
    }

    private static String value(String[] c) {
        switch (col(c, 1)) {
            case "AdvertiserState":
                return "raw " + name(AdvertiserState.class, col(c, 2)).getRaw();
            case "CharacteristicPermission":
                return "raw " + name(CharacteristicPermission.class, col(c, 2)).getRaw();
            case "NotifyType":
                // Looks the constant up by its exact name, then indexes the switch map with its
                // ordinal to print the case number stored for it.
                return "case " + SwitchMaps.$SwitchMap$ble$peripheral$NotifyType[name(NotifyType.class, col(c, 2)).ordinal()];
            case "PowerMode":
                return "case " + SwitchMaps.$SwitchMap$ble$peripheral$PowerMode[name(PowerMode.class, col(c, 2)).ordinal()];
            case "PeripheralAndroidOptions":
                // The second instance is built from the same columns; col has already checked c[2]
                // and c[3] in the first one, so plain indexing is enough.
                PeripheralAndroidOptions options = new PeripheralAndroidOptions(bool(col(c, 2)), bool(col(c, 3)));
                return twins(options, new PeripheralAndroidOptions(bool(c[2]), bool(c[3])));
            case "ManufacturerDataFilter":
                // Integer.decode lets the company id be decimal or 0x-prefixed, e.g. 0x004C and 76
                // give the same value.
                long company = number(col(c, 2));
                // Each instance gets its own byte arrays with equal contents, so the printout
                // shows whether equality compares the array contents.
                return twins(new ManufacturerDataFilter(company, hex(col(c, 3)), hex(col(c, 4))), new ManufacturerDataFilter(company, hex(c[3]), hex(c[4])));
            case "BleDefaults":
                // Compares references, not equals.
                return "instance is BleDefaultsConfig.DEFAULT: " + (BleDefaults.instance == BleDefaultsConfig.DEFAULT);
            default:
                throw new Unreadable("unknown value type " + c[1]);
        }
    }

    private static String twins(Object one, Object twin) {
        // Prints toString, whether equals holds, and whether the two hash codes agree.
        return one + ", equals its twin: " + one.equals(twin) + ", same hash: " + (one.hashCode() == twin.hashCode());
    }

    /** The device's GATT tree: c[5] holds c[6] with these properties, holding c[7] when named. */
    private static BluetoothGattService service(String[] c, int properties) {
        BluetoothGattService service = new BluetoothGattService(uuid(col(c, 5)), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(col(c, 6)), properties, BluetoothGattCharacteristic.PERMISSION_READ);
        // Column 8, a descriptor UUID, is optional; when it is present, the descriptor is added
        // with write permission.
        if (c.length > 7) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(uuid(c[7]), BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(characteristic);
        return service;
    }

    /** A pending request's callback: records what the request was answered. */
    private static Function1<Object, Unit> answer(List<String> out, String request) {
        // boxed is cast to ResultUtils; its value is either a kotlin Result.Failure or the success
        // value itself.
        return boxed -> {
            Object value = ((ResultUtils) boxed).value;
            // Only BleException failures are spelled out as code, message and details; any other
            // failure prints through Result.Failure's toString.
            if (value instanceof Result.Failure && ((Result.Failure) value).exception instanceof BleException) {
                BleException e = (BleException) ((Result.Failure) value).exception;
                value = "error " + e.code + " " + e.message + " " + e.details;
            } else if (value instanceof byte[]) {
                // Byte arrays print as lower-case hex, e.g. {0x0A, (byte) 0xFF} gives "0aff".
                value = toHex((byte[]) value);
            }
            out.add(request + " <- " + value);
            // Function1 must return Unit.INSTANCE to satisfy Kotlin's void-like return.
            return Unit.INSTANCE;
        };
    }

    private static <T> String result(List<String> out, List<T> pending, Function<T, String> address) {
        // For example: "AA:..:01 <- 42; left [AA:..:02]" when one of two pending reads was
        // answered.
        return (out.isEmpty() ? "nothing answered" : String.join("; ", out))
                + "; left " + pending.stream().map(address).toList();
    }

    /**
     * i is zero-based, but the message is one-based: col(c, 5) on a five-column line reports
     * "column 6 missing".
     */
    private static String col(String[] c, int i) {
        if (i >= c.length) {
            throw new Unreadable("column " + (i + 1) + " missing");
        }
        return c[i];
    }

    private static int number(String s) {
        try {
            // decode also reads a leading 0 as octal, so "010" gives 8, not 10.
            return Integer.decode(s);
        } catch (NumberFormatException e) {
            throw new Unreadable("not a number: " + s);
        }
    }

    private static UUID uuid(String s) {
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            throw new Unreadable("not a UUID: " + s);
        }
    }

    private static byte[] hex(String s) {
        // "-" stands for no bytes; an odd length such as "0a1" fails the pattern and stops the
        // run.
        s = s.equals("-") ? "" : s;
        if (!s.matches("([0-9a-fA-F]{2})*")) {
            throw new Unreadable("not hex bytes: " + s);
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt gives 0 to 255, and the cast wraps: "ff" gives 255, stored as (byte) -1.
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            // Formatter prints a negative byte unsigned, so -1 becomes "ff", matching hex's input
            // form.
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    private static Boolean bool(String s) {
        if (!s.matches("true|false|null")) {
            throw new Unreadable("not true, false or null: " + s);
        }
        // "null" gives a null Boolean, so options can be tested with unset fields.
        return s.equals("null") ? null : Boolean.valueOf(s);
    }

    private static <E extends Enum<E>> E name(Class<E> type, String s) {
        try {
            // Names must match the constant exactly, including case.
            return Enum.valueOf(type, s);
        } catch (IllegalArgumentException e) {
            throw new Unreadable("no " + type.getSimpleName() + " " + s);
        }
    }

    /** A case line that can't be read. */
    private static final class Unreadable extends RuntimeException {
        /**
         * Carries the reason that run puts into its error message together with the line number
         * and text.
         */
        Unreadable(String message) {
            super(message);
        }
    }
}
