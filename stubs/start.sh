#!/bin/sh
# Stand-in for the larger product's installed folder: lays out the working folder DIR (default run)
# from target/rtsconfig.jar and the stand-ins beside this script, then starts the program in it.
# "start.sh DIR layout" only lays the folder out. A shift-jis.xml already there is kept.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
masters="$root/src/main/resources/com/norbevia/rtsconfig"
mkdir -p "${1:-run}"
cd "${1:-run}"
cp "$root/target/rtsconfig.jar" "$root/stubs/rtscomp" "$root/stubs/conv_compat.sh" .
chmod +x rtscomp conv_compat.sh
work=$(mktemp -d)
for name in ibm-943_P15A_P14A-2003 ibm-943_P14A-2000; do
  cp "$masters/$name.master" "$work/$name.ucm"
  makeconv -d "$work" "$work/$name.ucm" >/dev/null
  mv "$work/$name.cnv" "$name.cnv.orig"
done
rm -r "$work"
[ -f shift-jis.xml ] || cp "$masters/shift-jis.master" shift-jis.xml
[ "$2" = layout ] || exec java -jar rtsconfig.jar
