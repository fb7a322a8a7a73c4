#!/usr/bin/env bash
# What Maven can't do for an Android app, run by the pom in generate-sources: unpacks the AARs that
# dependency:copy-dependencies put in target/aar (classes onto the class path, res/ for aapt), links the
# app's and the AARs' resources with Debian's aapt into R classes and target/resources.ap_ (which
# Robolectric loads), and compiles the hello-jni stand-in (stubs/jni) into target/jni.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/aapt $t/jni
res=() pkgs=()
for aar in $t/aar/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        unzip -q -o "$aar" -d "$d"
        out=$t/classes
        case "$(basename "$aar")" in monitor-* | espresso-*) out=$t/test-classes ;; esac
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d "$out"
        done
        if [ -d "$d/res" ]; then
            # aapt v1 rejects <id name=".."/> in values, format= on a redeclared android: attr and forward @id/ in layouts
            find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
                's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
            find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi
    fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $t/generated-sources/aapt -F $t/resources.ap_
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" stubs/jni/hello-jni.c -o $t/jni/libhello-jni.so
