#!/usr/bin/env bash
# Builds the plug-in and starts it in a local CraftBukkit 1.8.8 server laid in server/ (ignored by git).
set -e
cd "$(dirname "$0")"
mvn -q -B package
mkdir -p server/plugins
if [ ! -f server/craftbukkit-1.8.8-R.jar ]; then
	mvn -q -B dependency:copy -Dartifact=com.github.azbh111:craftbukkit-1.8.8:R -DoutputDirectory=server
fi
cp target/magic-wand-1.0.jar server/plugins/
cd server
exec java -cp craftbukkit-1.8.8-R.jar org.bukkit.craftbukkit.Main --nojline
