#!/bin/bash
set -e
cd "$(dirname "$0")"
command -v aapt >/dev/null || { apt-get update && apt-get install -y aapt; }
npm ci
C=node_modules/@capacitor/android/capacitor/src/main
T=target
mkdir -p $T/com/android/tools
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  printf '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type></dependency>' \
    androidx.appcompat appcompat 1.4.2 aar androidx.coordinatorlayout coordinatorlayout 1.2.0 aar \
    androidx.webkit webkit 1.15.0 aar org.apache.cordova framework 10.1.1 aar \
    org.robolectric android-all 14-robolectric-10818077 jar org.robolectric robolectric 4.18.1 jar junit junit 4.13.2 jar
  echo '</dependencies></project>'; } > $T/pom.xml
mvn -q -f $T/pom.xml dependency:copy-dependencies -DoutputDirectory=.
CP=$(echo $T/*.jar | tr ' ' :)
RES= PKGS=
for a in $T/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  CP=$CP:$d/classes.jar
  [ -f $d/res/values/values.xml ] || continue
  sed -i 's/<id name=/<item type="id" name=/' $d/res/values/values.xml
  RES="$RES -S $d/res"
  PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $C/res $RES --auto-add-overlay \
  -I $T/android-all-*.jar -A src/main/assets -A $C/assets -F $T/app.ap_ \
  -m -J $T --custom-package com.getcapacitor.android --extra-packages ${PKGS#:}
echo android_resource_apk=$T/app.ap_ > $T/com/android/tools/test_config.properties
javac -d $T -cp $CP $(find src $C/java $T -name '*.java')
java -cp $T:$CP org.junit.runner.JUnitCore com.dalvorio.app.MainActivityTest
