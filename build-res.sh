#!/bin/sh
# Build step called by pom.xml (generate-sources): unpacks the AARs that maven-dependency-plugin
# copied, puts their classes on the class path, and runs aapt to make R and target/resources.ap_.
# $1 is the framework-res.apk that aapt compiles against (Debian's android-framework-res).
set -e
fw=$1
mkdir -p target/classes target/test-classes target/generated-sources/r
unpack() {   # unpack <aar> <classes dir>
    d=${1%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$OLDPWD/$1")
    [ -f "$d/classes.jar" ] && (cd "$2" && jar xf "$OLDPWD/$d/classes.jar")
    rm -rf "$2/META-INF"
    return 0
}
for f in target/aar/*.aar; do unpack "$f" target/classes; done
for f in target/aar-test/*.aar; do
    [ -e "$f" ] && [ ! -e "target/aar/$(basename "$f")" ] && unpack "$f" target/test-classes
done
pkgs=""; res=""
for d in target/aar/*/; do
    [ -f "$d/AndroidManifest.xml" ] || continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case " $pkgs " in *" $p "*) ;; *) pkgs="$pkgs $p";; esac
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res="$res -S $d/res"
done
extra=$(echo $pkgs | tr ' ' ':')
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I "$fw" -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
