/*
 * Multi-purpose adapter whose behaviour depends on the kind number, with one delegate field that
 * holds a different object for each role. That object can be an activity for an event stream, a
 * camera stream configuration map, an audio track, a counter, a latch, a method-call result, an
 * XML parser factory, or helpers for network queries. Most instance methods cast delegate without
 * checking it, so each method must only be called on a handler whose kind and delegate match what
 * it expects. Connectivity and Wi-Fi method calls enter through onMethodCall, pass through
 * getTransportTypes or the Wi-Fi and NetworkInterface queries, and end in one success or
 * notImplemented reply.
 */
package app.voice;

import app.camera.factory.FunctionReferenceAdapter;
import app.ui.VoiceStateRunnable;
import app.pelvalin.PelvaLinStatusBinder;

import app.messaging.MethodResultImpl;

import app.channel.CommandRequest;
import app.channel.MethodCallHandler;
import app.channel.MethodResult;
import app.channel.StreamHandler;

import parsing.RtspParseException;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Size;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

import b1.j_2;

import com.dradera.qibanxing.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import p3.S_2;

import s1.g_2;

import tasks.FailureCallback;
import tasks.SuccessCallback;

import x1.p;

import y5.i_2;

public class PluginHandler implements StreamHandler, p, v1.d_2, SuccessCallback, FailureCallback, v3.c_2, v4.b_2, MethodCallHandler {
   public final int kind;
   public Object delegate;

   /**
    * Kinds 4, 5, 6, 8, 9, 11 and 18 build their own delegate; every other kind gets a new
    * XmlPullParserFactory, which is the object L later casts to.
    */
   public PluginHandler(int kind) {
      this.kind = kind;
      switch(kind) {
         case 4:
            T.a_2 callback = new T.a_2(this);
            // Kind 4 wraps T.a_2 in a Kotlin lazy holder, which does not run that initializer
            // until the value is first requested.
            this.delegate = kotlin.LazyKt.lazy(callback);
            break;
         case 5:
            this.delegate = t.b_2.a(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
            break;
         case 6:
            this.delegate = t.b_2.a(SmallDisplaySizeQuirk.class);
            break;
         case 8:
            // Starting at zero means matchesCounter(0) returns true until the counter is changed.
            this.delegate = new AtomicLong(0L);
            break;
         case 9:
            this.delegate = new T3.j_2(17);
            break;
         case 11:
            this.delegate = new CountDownLatch(1);
            break;
         case 18:
            this.delegate = CollectionsKt.emptyList();
            break;
         default:
            try {
               this.delegate = XmlPullParserFactory.newInstance();
               return;
            } catch (XmlPullParserException factoryError) {
               // A factory creation failure is rethrown unchecked, so constructing such a kind
               // either yields a usable factory or fails outright.
               throw new RuntimeException("Couldn't create XmlPullParserFactory instance", factoryError);
            }
      }

   }

   /**
    * Leaves delegate null, which is the state attachDelegate requires and get rejects; the boolean
    * only selects this overload.
    */
   public PluginHandler(int kind, boolean foo) {
      this.kind = kind;
   }

   public PluginHandler(Object delegate, int kind) {
      this.kind = kind;
      this.delegate = delegate;
   }

   @Override
   public void onListen(bridge.ResponseSink command) {
      // The stream's delegate must be the MainActivity; the sink stored here is the one onCancel
      // later clears.
      MainActivity act = (MainActivity) this.delegate;
      act.responseSink = command;
      PelvaLinStatusBinder binder = act.voiceService;
      // Re-registers the activity's onPelvaLinEvent as the service listener only if the voice
      // service is already bound; otherwise VoiceServiceConnection attaches it when the service
      // connects.
      if (binder != null) {
         binder.service.listener = new FunctionReferenceAdapter(1, act, MainActivity.class, "onPelvaLinEvent",
               "onPelvaLinEvent(Lcom/dradera/qibanxing/voice/PelvaLinEvent;)V", 0, 0, 3);
      }
      // The state refresh is posted to the activity's main handler rather than run inline.
      act.mainHandler.post(new VoiceStateRunnable(act, 15));
   }

   @Override
   public void onCancel() {
      ((MainActivity) this.delegate).responseSink = null;
   }

   /**
    * Maps network capabilities to transport labels in the fixed order wifi, ethernet, vpn, mobile,
    * bluetooth, satellite; for example, Wi-Fi carried over a VPN yields ["wifi", "vpn"]. Null
    * capabilities, or capabilities lacking capability 12, yield ["none"].
    */
   public static ArrayList getTransportTypes(NetworkCapabilities capabilities) {
      ArrayList transports = new ArrayList();
      if (capabilities != null && capabilities.hasCapability(12)) {
         // Transports 1 and 5 both map to "wifi", and a network with both adds the label only
         // once.
         if (capabilities.hasTransport(1) || capabilities.hasTransport(5)) {
            transports.add("wifi");
         }
         if (capabilities.hasTransport(3)) {
            transports.add("ethernet");
         }
         if (capabilities.hasTransport(4)) {
            transports.add("vpn");
         }
         if (capabilities.hasTransport(0)) {
            transports.add("mobile");
         }
         if (capabilities.hasTransport(2)) {
            transports.add("bluetooth");
         }
         // The satellite transport is only queried on API level 35 or newer.
         if (android.os.Build.VERSION.SDK_INT >= 35 && capabilities.hasTransport(10)) {
            transports.add("satellite");
         }
         // A network with capability 12 but none of the listed transports is labelled "other", so
         // the list is not left empty.
         if (transports.isEmpty() && capabilities.hasCapability(12)) {
            transports.add("other");
         }
         if (transports.isEmpty()) {
            transports.add("none");
         }
      } else {
         transports.add("none");
      }
      return transports;
   }

   /**
    * Returns the map's output formats boxed into a new Integer array of the same length and order.
    * It returns null when no map is set, or when the lookup throws IllegalArgumentException or
    * NullPointerException, which is logged instead of propagated.
    */
   public Integer[] getOutputFormats() {
      Integer[] result = null;
      int[] baseFormats;
      try {
         StreamConfigurationMap streamMap = (StreamConfigurationMap)this.delegate;
         baseFormats = streamMap != null ? streamMap.getOutputFormats() : null;
      } catch (IllegalArgumentException | NullPointerException e) {
         S_2.l("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e);
         baseFormats = null;
      }
      if (baseFormats != null) {
         result = new Integer[baseFormats.length];
         int i = 0;
         for(int len = baseFormats.length; i < len; ++i) {
            result[i] = baseFormats[i];
         }
      }
      return result;
   }
  
   /**
    * Returns 0 when no configuration map is set; size must still be non-null, because the check
    * runs first.
    */
   public long getMinFrameDuration(int format, Size size) {
      Intrinsics.checkNotNullParameter(size, "size");
      StreamConfigurationMap streamMap = (StreamConfigurationMap)this.delegate;
      return streamMap != null ? streamMap.getOutputMinFrameDuration(format, size) : 0L;
   }
   
   /**
    * Unlike getOutputFormats, this method catches no exceptions from the map; it returns null only
    * when no map is set.
    */
   public Size[] getOutputSizes(int format)  {
      StreamConfigurationMap streamMap = (StreamConfigurationMap)this.delegate;
      return streamMap != null ? streamMap.getOutputSizes(format) : null;
   }
   
   @Override
   public Object get() {
      v4.b_2 provider = (v4.b_2)this.delegate;
      if (provider == null) {
         throw new IllegalStateException();
      }
      return provider.get();
   }
   
   public void flushAudio() {
      ((AudioTrack)this.delegate).flush();
   }
   
   /**
    * This is a single plain read, so a change made right after the read is not reflected in the
    * answer.
    */
   public boolean matchesCounter(long currentCount) {
      return ((AtomicLong)this.delegate).get() == currentCount;
   }
   
   /**
    * Kind 11 uses a latch of count 1, so the first of onFailure, b or onResult releases waiters. Later
    * calls have no further effect.
    */
   @Override
   public void onFailure(Exception e) {
      ((CountDownLatch)this.delegate).countDown();
   }
   
   @Override
   public void b() {
      ((CountDownLatch)this.delegate).countDown();
   }
   
   @Override
   public void onResult(Object obj) {
      // Kind 10 reaches through a nested handler: its delegate is another PluginHandler whose own
      // delegate must be a v3.j_2. All other kinds treat delegate as the latch.
      switch(this.kind) {
         case 10:
            ((v3.j_2)((PluginHandler) this.delegate).delegate).a.j();
            break;
         default:
            ((CountDownLatch)this.delegate).countDown();
      } 
   }

   /**
    * Turns a permission outcome into exactly one reply on the held result. Null means granted and
    * answers true, and denial answers false rather than an error. A pending request and any other
    * code both answer with an error.
    */
   public void reportPermissionError(String errorCode) {
      final MethodResultImpl result = (MethodResultImpl) this.delegate;
      if (errorCode == null) {
         result.success(Boolean.TRUE);
         return;
      }
      switch (errorCode) {
         case "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED":
            result.success(Boolean.FALSE);
            break;
         case "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING":
            result.error("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING","Another request is ongoing and multiple requests cannot be handled at once.",null);
            break;
         default:
            result.error("MOBILE_SCANNER_GENERIC_ERROR","An unknown error occurred.",null);
      }
  }

  public void pauseAudio() {
      ((AudioTrack) this.delegate).pause();
   }

   @Override
   public Object L(Uri uri, j_2 source) throws IOException {
      try {
         XmlPullParser parser = ((XmlPullParserFactory) this.delegate).newPullParser();
         parser.setInput(source, null);
         g_2 reader = new g_2(uri.toString());
         return (s1.c_2) reader.e(parser);
      } catch (XmlPullParserException e) {
         // An I/O failure wrapped inside the parser exception is unwrapped, so callers see the
         // original IOException; any other parse failure becomes an RtspParseException.
         if (e.getDetail() instanceof IOException) {
            throw (IOException) e.getDetail();
         }
         throw RtspParseException.create(null, e);
      }
   }
   
   @Override
   public void onMethodCall(CommandRequest call, MethodResult result) throws SocketException, UnknownHostException {
      switch (this.kind) {
         // Kind 16's delegate is a PluginHandler holding a ConnectivityManager. "check" answers
         // with getTransportTypes for the active network, and any other method answers
         // notImplemented.
         case 16:
            if ("check".equals(call.method)) {
               ConnectivityManager cm = (ConnectivityManager) ((PluginHandler) this.delegate).delegate;
               Network network = cm.getActiveNetwork();
               // If no capabilities are returned, getTransportTypes answers ["none"].
               NetworkCapabilities caps = cm.getNetworkCapabilities(network);
               ArrayList transports = getTransportTypes(caps);
               ((MethodResultImpl) result).success(transports);
            } else {
               ((MethodResultImpl) result).notImplemented();
            }
            return;
         default:
            // Other kinds expect a p1.m_2 whose r field holds the WifiManager and whose s field
            // holds a ConnectivityManager for the gateway query.
            p1.m_2 helper = (p1.m_2) this.delegate;
            WifiManager wifiManager = (WifiManager) helper.r;
            Intrinsics.checkNotNullParameter(call, "call");
            String method = call.method;
            Object response = null;
            // A null or unknown method name answers notImplemented; each known name that completes
            // answers success, possibly with null.
            if (method != null) {
               switch (method) {
                  case "wifiName":
                     WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                     Intrinsics.checkNotNullExpressionValue(wifiInfo, "getConnectionInfo(...)");
                     String ssid = wifiInfo.getSSID();
                     ((MethodResultImpl) result).success(ssid);
                     break;
                  case "wifiBSSID":
                     WifiInfo wifiInfo2 = wifiManager.getConnectionInfo();
                     Intrinsics.checkNotNullExpressionValue(wifiInfo2, "getConnectionInfo(...)");
                     String bssid = wifiInfo2.getBSSID();
                     ((MethodResultImpl) result).success(bssid);
                     break;
                  case "wifiIPAddress":
                     String ip = helper.c();
                     ((MethodResultImpl) result).success(ip);
                     break;
                  case "wifiIPv6Address":
                     // Finds the interface holding the address from helper.c() and returns the
                     // first non-loopback IPv6 address on it; if there is none, the reply is null.
                     InetAddress byName = InetAddress.getByName(helper.c());
                     Iterator iterator = NetworkInterface.getByInetAddress(byName).getInterfaceAddresses().iterator();
                     while (iterator.hasNext()) {
                         InterfaceAddress next = (InterfaceAddress) iterator.next();
                         InetAddress address = next.getAddress();
                         if (!address.isLoopbackAddress() && (address instanceof Inet6Address)) {
                           String hostAddress = ((Inet6Address) address).getHostAddress();
                           if (hostAddress != null) {
                              // drop the "%interface" scope suffix
                              response = ((String[]) i_2.y(hostAddress, new String[]{"%"}).toArray(new String[0]))[0];
                              break;
                           }
                         }
                     }
                     ((MethodResultImpl) result).success(response);
                     break;
                  case "wifiBroadcast":
                     // Reports the broadcast address of the first non-loopback interface address
                     // that has one, or null if none does.
                     InetAddress addr22 = InetAddress.getByName(helper.c());
                     List<InterfaceAddress> broadcastAddresses = NetworkInterface.getByInetAddress(addr22).getInterfaceAddresses();
                     Intrinsics.checkNotNullExpressionValue(broadcastAddresses, "getInterfaceAddresses(...)");
                     for (InterfaceAddress next : broadcastAddresses) {
                         if (!next.getAddress().isLoopbackAddress() && next.getBroadcast() != null) {
                             response = next.getBroadcast().getHostAddress();
                             break;
                         }
                     }
                     ((MethodResultImpl) result).success(response);
                     break;
                  case "wifiGatewayAddress":
                     // On API level 31 or newer this reports the DHCP server address from the
                     // active network's link properties. Older levels read the gateway from the
                     // Wi-Fi DhcpInfo and format it with p1.m_2.b. In either case a missing value
                     // answers null.
                     if (android.os.Build.VERSION.SDK_INT >= 31) {
                         ConnectivityManager cmLocal = (ConnectivityManager) helper.s;
                         LinkProperties linkProps = cmLocal != null ? cmLocal.getLinkProperties(cmLocal.getActiveNetwork()) : null;
                         if (linkProps != null) {
                             java.net.Inet4Address inet4addr = linkProps.getDhcpServerAddress();
                             if (inet4addr != null) {
                                 response = inet4addr.getHostAddress();
                             }
                         }
                     } else {
                         DhcpInfo dhcp = wifiManager.getDhcpInfo();
                         Integer gateway = dhcp != null ? dhcp.gateway : null;
                         if (gateway != null) {
                             String gwStr = p1.m_2.b(gateway.intValue());
                             response = gwStr;
                         }
                     }
                     ((MethodResultImpl) result).success(response);
                     break;
                  case "wifiSubmask":
                     // The reply starts as an empty string, so an interface with no non-loopback
                     // IPv4 address answers "" rather than null.
                     InetAddress submask = InetAddress.getByName(helper.c());
                     Intrinsics.checkNotNull(submask);
                     NetworkInterface networkInterface = NetworkInterface.getByInetAddress(submask);
                     Iterator addresses = networkInterface.getInterfaceAddresses().iterator();
                     response = "";
                     while (addresses.hasNext()) {
                         InterfaceAddress interfaceAddress = (InterfaceAddress) addresses.next();
                         InetAddress address4 = interfaceAddress.getAddress();
                         if (!address4.isLoopbackAddress() && (address4 instanceof Inet4Address)) {
                           // build the netmask from the prefix length by arithmetic shifts of the sign bit
                           int shifts = interfaceAddress.getNetworkPrefixLength() - 1;
                           int maskBits = Integer.MIN_VALUE;
                           if (shifts > 0) {
                              while (true) {
                                 maskBits >>= 1;
                                 if (shifts == 1) {
                                    break;
                                 }
                                 shifts--;
                              }
                           }
                           String dottedMask = (maskBits >> 24 & 0xff) + "." + (maskBits >> 16 & 255) + "." + (maskBits >> 8 & 255) + "." + ((maskBits & 255));
                           InetAddress maskAddress = InetAddress.getByName(dottedMask);
                           if (maskAddress != null) {
                              String maskText = maskAddress.getHostAddress();
                              Intrinsics.checkNotNull(maskText);
                              response = maskText;
                              break;
                           }
                        }
                     }
                     ((MethodResultImpl) result).success(response);
                     break;
                  default:
                     ((MethodResultImpl) result).notImplemented();
                     break;
               }
            } else {
               ((MethodResultImpl) result).notImplemented();
            }
            return;
      }
   }

   /**
    * Completes the set-once provider used by get: this throws IllegalStateException if a target is
    * already attached, so a handler can be wired only once.
    */
   public static void attachDelegate(PluginHandler handler, v4.b_2 delegate) {
      if ((v4.b_2) handler.delegate != null) {
         throw new IllegalStateException();
      }
      handler.delegate = delegate;
   }
}
