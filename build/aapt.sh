#!/usr/bin/env bash
# Android build steps that plain Maven cannot do (run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin:copy-dependencies has copied the AAR files):
#  1. unpack each AAR of target/aar-files/main into target/aars/<artifactId>/ and its
#     classes.jar (and libs/*.jar) into target/classes; the AARs of target/aar-files/test
#     (androidx.test:monitor, ...) only into target/test-classes
#  2. compile the app's resources with those of every AAR with Debian's aapt (v1), writing
#       target/generated-sources/r/**/R.java  R for the app package and for every AAR package
#       target/resources.ap_                  binary resource APK that Robolectric loads
# Usage: build/aapt.sh <project basedir> [<build directory>, default <basedir>/target]
set -euo pipefail

base=$(cd "${1:-.}" && pwd)
target=${2:-$base/target}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$target/generated-sources/r

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

jar=jar
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/jar" ] && jar=$JAVA_HOME/bin/jar
extract() { # extract ZIP $1 into directory $2: unzip if installed (fast), else the JDK's jar
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && "$jar" xf "$1")
  fi
}

mkdir -p "$target/tmp"   # java.io.tmpdir of the test JVM (see pom.xml)

# 1. unpack AARs, classes onto the class paths (target/classes is on every class path Maven builds)
rm -rf "$target/aars" "$target/test-aars"
for scope in main test; do
  case $scope in
    main) into=$target/aars;      classes=$target/classes ;;
    test) into=$target/test-aars; classes=$target/test-classes ;;
  esac
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$into/$(basename "$aar" .aar)
    extract "$aar" "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$classes"
    done
  done
  rm -rf "$classes/META-INF"
done

# 2. aapt. Resource priority is left to right: the app, then libraries that depend on
# others before the libraries they depend on (as Gradle orders them), then the rest.
order="design appcompat-v7 recyclerview-v7 transition permission alertdialog"
dirs=()
for name in $order; do
  [ -d "$target/aars/$name" ] && dirs+=("$target/aars/$name")
done
for d in "$target/aars"/*/; do
  d=${d%/}
  case " $order " in *" $(basename "$d") "*) ;; *) dirs+=("$d") ;; esac
done

res_args=(-S "$base/src/main/res")
packages=()
for d in "${dirs[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # an R class is needed for each AAR compiled against one: those with a non-empty R.txt
  if [ -s "$d/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
packages+=(com.galvono.lib)   # the library code's own R (com.galvono.lib.R)
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
