#!/bin/bash
# Makes the launcher's update packages (see README): make-packages.sh <build directory> <framework-res.apk>
set -e
D=$1/updates; mkdir -p $D; K="-keystore $D/keys.p12 -storepass updates"
for a in app stranger; do keytool -list $K -alias $a >/dev/null 2>&1 || keytool -genkeypair $K -storetype PKCS12 -alias $a -keyalg RSA -keysize 2048 -validity 10000 -dname CN=$a; done
sign() { jarsigner $K $D/$1.apk $2 >/dev/null; }
cp $1/app.ap_ $D/installed.apk; sign installed app
for m in newer same-version other-package; do aapt package -f -M launcher/updates/$m/AndroidManifest.xml -I $2 -F $D/$m.apk; sign $m app; done
aapt package -f -M launcher/updates/newer/AndroidManifest.xml -I $2 -F $D/other-signer.apk; sign other-signer stranger
